/*
 * Adds to BaseActivity one abstract hook that subclasses implement to enable or disable a service.
 */
package com.draletor.ariana.activities;

public abstract class ServiceActivity extends BaseActivity {

    abstract protected void enableOrDisableService(boolean enable);
}
