/*
 * A Robospice persister factory that reuses the Retrofit factory's set-up but overrides the
 * per-class factory method. Each cached data class therefore gets an EkoRetrofitObjectPersister
 * built from the same application, converter and folder.
 */
package com.syvavia.common.service.persistence;

import android.app.Application;

import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;

import java.io.File;

import retrofit.converter.Converter;

/**
 * Persister factory whose persisters keep the spice cache in the cache Realm
 * (EkoRetrofitObjectPersister) instead of in files.
 */
public class EkoRetrofitObjectPersisterFactory extends RetrofitObjectPersisterFactory {

    private final Converter converter;

    public EkoRetrofitObjectPersisterFactory(Application application, Converter converter,
            File cacheFolder) throws CacheCreationException {
        super(application, converter, cacheFolder);
        // Kept here so every persister created below receives the converter given to this factory.
        this.converter = converter;
    }

    @Override
    public <DATA> InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz,
            File cacheFolder) throws CacheCreationException {
        // Called with one data class at a time; each call builds a new persister for that class.
        return new EkoRetrofitObjectPersister<>(getApplication(), converter, clazz, cacheFolder);
    }
}
