/*
 * Abstract BaseActivity subtype that adds no members of its own.
 */
package com.draletor.ariana.activities;

public abstract class NonServiceActivity extends BaseActivity {
}
