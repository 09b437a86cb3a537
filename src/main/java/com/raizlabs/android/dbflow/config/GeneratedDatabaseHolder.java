package com.raizlabs.android.dbflow.config;

/**
 * Generated database holder: registers every database of the app with DBFlow.
 * FlowManager.init loads this class by name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new AppDatabasedbflow_okms_Database(this);
  }
}
