/*
 * Requests an order PDF from the server with a POST and emits the raw reply string.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderApiClient {
  private final HttpClient httpClient;
  private final Context context;

  public OrderApiClient(Context context) {
    this.context = context;
    httpClient = new HttpClient(context);
  }

  /**
   * The parameters are fixed when this method is called, but the POST runs once per subscription.
   * A null orderId is sent as the text "null", because String.valueOf turns null into that.
   */
  public Observable<String> downLoadOrderPdf(Integer orderId) {

    String url = Settings.baseUrl + "/order";
    Map<String, String> postValues = new HashMap<>();
    postValues.put("action", "order_pdf_download");
    postValues.put("orderId", String.valueOf(orderId));
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.makeServiceCall(url, HttpClient.POST, postValues));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }
}
