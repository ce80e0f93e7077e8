package app.data.dao;

/**
 * No methods are declared; every query is in PuzzleDaoImpl.
 */
public interface PuzzleDao
{
}
