/*
 * Application entry point that builds the Dagger graph, creates the exhibitor collateral component
 * and registers it in a static map keyed "appId/componentId". Activities and fragments later fetch
 * the component with getComponent, using the same two ids.
 */
package com.dralatix.application;

import android.app.Application;
import android.content.Context;

import com.dralatix.conference.documents.QPDocumentsComponent;
import com.dralatix.conference.exhibitorcollateral.QPExhibitorCollateralComponent;
import com.dralatix.quickstart.configuration.QPQuickEvent;

import java.util.HashMap;
import java.util.Map;

import dagger.ObjectGraph;

/**
 * Builds the object graph, the event and its component at start, and keeps the components where
 * the screens find them.
 */
public class QMApplication extends Application {

    public static Context context;
    private static final Map<String, QPDocumentsComponent> components = new HashMap<String, QPDocumentsComponent>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before addComponent, which passes this static context to the component's
        // setup.
        context = this;
        ObjectGraph objectGraph = ObjectGraph.create(new QMAppModule(this));
        addComponent(new QPExhibitorCollateralComponent(this, new QPQuickEvent(this), objectGraph));
    }

    /** Sets the component up and keeps it under its app id and component id. */
    public static void addComponent(QPDocumentsComponent component) {
        component.setup(context);
        // A second component with the same key replaces the first.
        components.put(component.getQPQuickEvent().getAppId() + "/" + component.getComponentId(), component);
    }

    public static QPDocumentsComponent getComponent(String appId, String componentId) {
        // Returns null when nothing was registered under that pair; for example, appId X and
        // componentId Y look up "X/Y".
        return components.get(appId + "/" + componentId);
    }
}
