package com.draletor.ariana.models.request;

/**
 * Request body of VerifyPurchase/; nothing in the app sends it yet.
 */
public class ModelRequestVerifyPurchase {
}
