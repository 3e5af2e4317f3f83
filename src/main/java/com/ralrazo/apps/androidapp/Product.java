package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.util.Log;

import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps the product server calls on the /products path, where the "action" parameter selects the
 * operation, plus local helpers that group and page product lists. Methods that return a String
 * or a list throw IllegalStateException when offline; those that return a Response put the reason
 * in its status instead.
 */
public class Product {
    Context context;

    public Product(Context context) {
        this.context = context;
    }

    /**
     * All products the rep sells, with their prices, as Response.value (List of ProductEntity).
     */
    public Response getProducts() {
        HttpClient client = new HttpClient(context);
        Response response = new Response();
        if (!client.isConnectedToInternet()) {
            response.status = "not connected";
            return response;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_products");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        if (stream == null) {
            response.status = "An error occured";
            return response;
        }
        try {
            response.value = parseProducts(stream);
        } catch (Exception e) {
            Log.d("Debug", String.valueOf(e.getMessage()));
            response.status = e.getMessage();
        }
        return response;
    }

    /**
     * The rep's focus-brand products. A null body gives an empty list.
     */
    public List<ProductEntity> getFocusBrands() {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_focus_brands");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        List<ProductEntity> products = new ArrayList<>();
        if (stream != null) {
            try {
                products = parseProducts(stream);
            } catch (Exception e) {
                Log.d("Debug", String.valueOf(e.getMessage()));
            }
        }
        return products;
    }

    /**
     * The focus-brand products ordered by category, then name.
     */
    public List<ProductEntity> getCategorizedProducts() {
        List<ProductEntity> products = getFocusBrands();
        Collections.sort(products, (p1, p2) -> {
            int byCategory = String.valueOf(p1.category).compareTo(String.valueOf(p2.category));
            return byCategory != 0 ? byCategory : String.valueOf(p1.name).compareTo(String.valueOf(p2.name));
        });
        return products;
    }

    /**
     * Groups the products by category, keeping the list order within each category.
     */
    public Map<String, List<ProductEntity>> getCategorizedProducts(List<ProductEntity> products) {
        Map<String, List<ProductEntity>> categorized = new LinkedHashMap<>();
        if (products == null) return categorized;
        for (ProductEntity product : products) {
            List<ProductEntity> inCategory = categorized.get(product.category);
            if (inCategory == null) {
                inCategory = new ArrayList<>();
                categorized.put(product.category, inCategory);
            }
            inCategory.add(product);
        }
        return categorized;
    }

    /**
     * The distinct categories of the products in alphabetical order.
     */
    public List<String> getUniqueProductCategories(List<ProductEntity> products) {
        TreeSet<String> categories = new TreeSet<>();
        if (products != null) {
            for (ProductEntity product : products) {
                if (product.category != null) categories.add(product.category);
            }
        }
        return new ArrayList<>(categories);
    }

    /**
     * The products of one category, ordered by name.
     */
    public List<ProductEntity> getPagedProductsByCategory(String category, List<ProductEntity> products) {
        List<ProductEntity> inCategory = new ArrayList<>();
        if (products == null) return inCategory;
        for (ProductEntity product : products) {
            if (category.equals(product.category)) inCategory.add(product);
        }
        return getPagedProducts(inCategory);
    }

    /**
     * A copy of the products ordered by name.
     */
    public List<ProductEntity> getPagedProducts(List<ProductEntity> products) {
        List<ProductEntity> paged = new ArrayList<>();
        if (products == null) return paged;
        paged.addAll(products);
        Collections.sort(paged, (p1, p2) -> String.valueOf(p1.name).compareToIgnoreCase(String.valueOf(p2.name)));
        return paged;
    }

    /**
     * One map per product with the keys id, name and productCode, for list adapters.
     */
    public List<Map<String, String>> getProductsDictionary(List<ProductEntity> products) {
        List<Map<String, String>> dictionary = new ArrayList<>();
        for (ProductEntity product : products) {
            Map<String, String> map = new HashMap<>();
            map.put("id", product.id);
            map.put("name", product.name);
            map.put("productCode", product.productCode);
            dictionary.add(map);
        }
        return dictionary;
    }

    /**
     * The price tiers of a product as Response.value (List of ProductPriceEntity).
     */
    public Response findProductPrices(String productId) {
        HttpClient client = new HttpClient(context);
        Response response = new Response();
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_product_prices");
        params.put("productId", productId);
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        try {
            List<ProductPriceEntity> prices = new Gson().fromJson(stream, new TypeToken<List<ProductPriceEntity>>() {
            }.getType());
            if (prices == null) {
                response.status = "An error occured";
            } else {
                response.value = prices;
            }
        } catch (Exception e) {
            response.status = e.getMessage();
        }
        return response;
    }

    /**
     * The rep's stock of a product as Response.value (Double). The server replies with the
     * quantity as plain text.
     */
    public Response findProductStocks(String productId, String email) {
        HttpClient client = new HttpClient(context);
        Response response = new Response();
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_product_stock");
        params.put("productId", productId);
        params.put("salesRepEmail", email);
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        try {
            response.value = Double.parseDouble(stream.trim());
        } catch (Exception e) {
            response.status = stream == null ? "An error occured" : stream;
        }
        return response;
    }

    /**
     * The competitors of a product; null when the reply cannot be read.
     */
    public List<CompetitorView> getProductCompetitors(String productId) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_product_competitors");
        params.put("productId", productId);
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        try {
            return new Gson().fromJson(stream, new TypeToken<List<CompetitorView>>() {
            }.getType());
        } catch (Exception e) {
            Log.d("Debug", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * Sends one product's price report. The reply is "saved" on success.
     */
    public String submitSkuPricesReport(SkuPriceSubmissionEntity skuPrices) {
        List<SkuPriceSubmissionEntity> skuPricesList = new ArrayList<>();
        skuPricesList.add(skuPrices);
        return submitSkuPricesReport(skuPricesList);
    }

    /**
     * Sends the price reports of several products as one JSON array under "skuPrices". The reply
     * is "saved" on success.
     */
    public String submitSkuPricesReport(List<SkuPriceSubmissionEntity> skuPricesList) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "submit_sku_prices_report");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("skuPrices", new Gson().toJson(skuPricesList));
        return client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.POST, params);
    }

    /**
     * Sends the availability found at a client for the focus-brand products. The reply is "saved"
     * on success.
     */
    public String submitFocusBrandsReport(List<FocusBrandSubmissionEntity> submissions, String clientId) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "submit_focus_brands_report");
        params.put("clientId", clientId);
        params.put("salesRepEmail", Utility.getUserEmail(context));
        params.put("focusBrands", new Gson().toJson(submissions));
        return client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.POST, params);
    }

    /**
     * The rep's SKU expiry registers; null when the reply cannot be read.
     */
    public List<SkuExpiryView> findSalesRepSkuExpiryRegisters() {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_sku_expiry_registers");
        params.put("salesRepEmail", Utility.getUserEmail(context));
        String stream = client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.GET, params);
        return new Gson().fromJson(stream, new TypeToken<List<SkuExpiryView>>() {
        }.getType());
    }

    /**
     * Sends a SKU expiry report; the params carry the action. The reply is "saved" on success.
     */
    public String submitSkuExpiryReport(Map<String, String> params) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        return client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.POST, params);
    }

    /**
     * Changes a SKU expiry register; the params carry the action. The reply is "updated" on
     * success.
     */
    public String updateSkuExpiry(Map<String, String> params) {
        HttpClient client = new HttpClient(context);
        if (!client.isConnectedToInternet()) {
            throw new IllegalStateException("not connected");
        }
        return client.makeServiceCall(Settings.baseUrl + "/products", HttpClient.POST, params);
    }

    /**
     * Reads a JSON array of products with the keys id, name, productCode, price, salesUnit, store,
     * category and, where present, prices [{price, comment}].
     */
    private List<ProductEntity> parseProducts(String stream) throws Exception {
        List<ProductEntity> products = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(stream);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            ProductEntity productEntity = new ProductEntity();
            productEntity.id = json.getString("id");
            productEntity.name = json.getString("name");
            productEntity.productCode = json.getString("productCode");
            productEntity.originalPrice = json.getString("price");
            productEntity.quantity = 0;
            productEntity.salesUnit = json.optString("salesUnit");
            productEntity.store = json.optString("store");
            productEntity.category = json.getString("category");
            JSONArray prices = json.optJSONArray("prices");
            if (prices != null) {
                productEntity.prices = new Gson().fromJson(prices.toString(), new TypeToken<List<ProductPriceEntity>>() {
                }.getType());
            }
            products.add(productEntity);
        }
        return products;
    }
}
