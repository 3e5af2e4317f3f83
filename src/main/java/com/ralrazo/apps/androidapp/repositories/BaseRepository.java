package com.ralrazo.apps.androidapp.repositories;

/**
 * A repository that keeps entities of type E locally as models of type M.
 */
public abstract class BaseRepository<E, M> {

    /**
     * Stores the entity locally and returns it.
     */
    public abstract E persist(E entity);
}
