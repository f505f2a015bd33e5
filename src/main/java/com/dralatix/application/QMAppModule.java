/*
 * Dagger module that supplies the conference server address as a named String, read from string
 * resources through the context it is built with.
 */
package com.dralatix.application;

import android.content.Context;

import com.dralatix.conference.exhibitorcollateral.service.ExhibitorCollateralNetworkHelperImpl;
import com.dralatix.efi.connect2015.R;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

/**
 * The app's object graph: the conference server address comes from the conferenceServer setting.
 */
@Module(injects = ExhibitorCollateralNetworkHelperImpl.class)
public class QMAppModule {

    private final Context context;

    public QMAppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Named("conferenceServer")
    String provideConferenceServer() {
        return context.getString(R.string.conferenceServer);
    }
}
