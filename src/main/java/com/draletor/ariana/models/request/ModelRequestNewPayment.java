/*
 * Request body with an API key and an order item. Gson writes them under "APIKey" and "OrderItem",
 * and writes the item as a JSON number because the field is an int.
 */
package com.draletor.ariana.models.request;

import com.google.gson.annotations.SerializedName;

public class ModelRequestNewPayment {

    @SerializedName("APIKey")
    private String APIKey;

    @SerializedName("OrderItem")
    private int OrderItem;

    public ModelRequestNewPayment(String APIKey, int OrderItem) {
        this.APIKey = APIKey;
        this.OrderItem = OrderItem;
    }

    public String getAPIKey() {
        return APIKey;
    }

    public void setAPIKey(String APIKey) {
        this.APIKey = APIKey;
    }

    public int getOrderItem() {
        return OrderItem;
    }

    public void setOrderItem(int orderItem) {
        OrderItem = orderItem;
    }
}
