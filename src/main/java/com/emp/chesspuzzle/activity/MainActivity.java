/*
 * Hosts the app's fragments in one content frame and decides where back navigation leads. onCreate
 * runs the OneSignal setup from manifest meta-data, wires a status TextView and two network
 * listeners to the shared CheckNetworkConnectionHelper, then shows the home fragment. That
 * fragment is kept in the chessHomeFragment field and saved across recreation. showFragment pushes
 * screens onto the back stack while showHomeFragment does not, and onBackStackChanged asks whether
 * to exit once that stack empties.
 */
package com.emp.chesspuzzle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.emp.autorefreshnetworkconnection.CheckNetworkConnectionHelper;
import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;
import com.emp.chesspuzzle.fragments.EditBoardFragment;
import com.emp.chesspuzzle.fragments.PrivacyPolicyFragment;
import com.emp.chesspuzzle.fragments.PuzzleFragment;
import com.emp.chesspuzzle.fragments.PuzzleListFragment;
import com.emp.chesspuzzle.fragments.TermsAndConditionsFragment;

import app.core.network.listener.NetworkListener;
import app.activity.ExitDialogListener;
import app.activity.GameActivity;
import app.ui.dialog.ConfirmDialog;
import d.f.g1;

public class MainActivity extends GameActivity implements FragmentManager.OnBackStackChangedListener {
    /**
     * Reused by every showHomeFragment call, and restored from saved state in onCreate when one
     * exists rather than newly created.
     */
    public ChessHomeFragment chessHomeFragment;

    // Offers to exit once the back stack is empty
    @Override
    public void onBackStackChanged() {
        // Fires on every back stack change, so the prompt appears whenever a pop leaves zero
        // entries, for example pressing back on the only screen pushed by showFragment.
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            String message = getString(R.string.message_exit);
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.show(message, getString(R.string.alert_no), getString(R.string.alert_yes), false, new ExitDialogListener(this, confirmDialog));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // These four screens go straight to home through showHomeFragment instead of popping the
        // back stack.
        if (fragment instanceof PrivacyPolicyFragment || fragment instanceof TermsAndConditionsFragment || fragment instanceof EditBoardFragment || fragment instanceof PuzzleFragment) {
            showHomeFragment();
        } else if (fragment instanceof PuzzleListFragment) {
            // Back from the list opens a new puzzle screen through showFragment, which adds a back
            // stack entry rather than removing one.
            showFragment(new PuzzleFragment());
        } else if (!(fragment instanceof ChessHomeFragment)) {
            // Home absorbs back entirely; any other fragment, or none, falls through to the
            // default pop-or-finish behaviour.
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the class name, the same key onCreate reads, so the two lines must change
        // together.
        getSupportFragmentManager().putFragment(outState, ChessHomeFragment.class.getName(), chessHomeFragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Initialize OneSignal with the project number and app id from the manifest meta-data
        g1.f builder = g1.d(this);
        g1.f previousBuilder = g1.C;
        if (previousBuilder.i) {
            builder.j = previousBuilder.j;
        }
        g1.C = builder;
        Context context = builder.a;
        builder.a = null;
        try {
            // Without GET_META_DATA, metaData comes back null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // Values longer than four characters lose their first four, so a ten-character value
            // yields its last six; shorter or missing values pass through unchanged.
            String senderId = projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber;
            String appId = metaData.getString("onesignal_app_id");
            g1.a(context, senderId, appId);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        TextView textView=findViewById(R.id.textView);

        // Restart this activity on tap
        textView.setOnClickListener(view -> {
            // Resets the shared helper before relaunching, since the new onCreate registers both
            // listeners on it again.
            CheckNetworkConnectionHelper.getInstance().reset();
            Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        });





        // This listener finishes the activity when its dialog closes and updates textView's text
        // and colour on each connection change.
        CheckNetworkConnectionHelper.getInstance().addListener(new NetworkListener() {
            @Override
            public void onDisconnected() {
                AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Alert");
                builder.setMessage("Please check your internet connection");

                // Back may cancel the dialog but touching outside may not; either way onDismiss
                // finishes the activity, and so does the Dismiss button.
                builder.setCancelable(true);
                builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener(){
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                Dialog alertDialog=builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();


                Log.e("main","onDisconnected");
                textView.setText("Network Disconnected!");
                textView.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorAccent));

            }

            @Override
            public void onConnected() {
                Log.e("main","onConnected");
                textView.setText("Network Connected!");
                textView.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorPrimary));

            }

            @Override
            public Context getContext() {
                return MainActivity.this;
            }
        });


        CheckNetworkConnectionHelper.getInstance().addListener(new NetworkListener() {
            @Override
            public void onDisconnected() {
                // This second listener offers only an OK button that ends the process with exit
                // status 1, and on reconnect it only logs.
                AlertDialog.Builder alert=new AlertDialog.Builder(MainActivity.this);
                AlertDialog dialog = alert.create();
                dialog.setTitle("Alert");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("Please check your internet connection");
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int id)
                            {
                                System.exit(1);

                            }
                        });
                dialog.show();
                // Runs the activity's own back logic right after the dialog is shown, so the
                // current fragment changes as onBackPressed decides.
                onBackPressed();

                Log.e("main","2 onDisconnected");
                textView.setTextColor(ContextCompat.getColor(MainActivity.this,R.color.colorAccent));

            }

            @Override
            public void onConnected() {
                Log.e("main","2 onConnected");

            }

            @Override
            public Context getContext() {
                return MainActivity.this;
            }
        });

        Toast.makeText(this, "Welcome", Toast.LENGTH_SHORT).show();




        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // On a first launch savedInstanceState is null and a fresh home fragment is created
        // instead.
        chessHomeFragment = (savedInstanceState != null) ? (ChessHomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, ChessHomeFragment.class.getName()) : new ChessHomeFragment();
        // Home is shown without a back stack entry, and onBackPressed ignores back while it is
        // displayed.
        showHomeFragment();
    }

    /**
     * Unlike showFragment, this transaction skips the addToBackStack(null) call.
     */
    public final void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Uses the same chessHomeFragment instance each time rather than building a new one.
        transaction.replace(R.id.content_frame, chessHomeFragment);
        transaction.commit();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content_frame, fragment);
        // The null name means entries can only be popped in order, not by name; each entry raises
        // the count that onBackStackChanged checks.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
