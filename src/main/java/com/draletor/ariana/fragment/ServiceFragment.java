/*
 * Base for fragments that can switch their service on or off through enableOrDisableServiceF.
 */
package com.draletor.ariana.fragment;

public abstract class ServiceFragment extends BaseFragment {
    protected abstract void enableOrDisableServiceF(boolean flag);
}
