/*
 * Thin RxJava wrapper over HttpClient for one server resource whose path the caller chooses. GET,
 * POST and multipart upload all target that same URL and emit the raw reply string when
 * subscribed.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ProductDamagesApiClient {
  private final HttpClient httpClient;
  private final Context context;
  private final String RESOURCE_URL;

  public ProductDamagesApiClient(Context context, String RESOURCE_URL) {
    this.context = context;
    httpClient = new HttpClient(context);
    // The path is joined after a slash, so passing productdamages targets baseUrl/productdamages.
    this.RESOURCE_URL = Settings.baseUrl + "/" + RESOURCE_URL;
  }

  public Observable<String> getDataFromRestApi(Map<String, String> postValues) {
    String url = RESOURCE_URL;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.makeServiceCall(url, HttpClient.GET, postValues));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  public Observable<String> sentDataToRemoteServer(Map<String, String> postValues) {
    String url = RESOURCE_URL;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient.makeServiceCall(url, HttpClient.POST, postValues));
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }

  /**
   * Sends the form fields and the listed files in one multipart request. It is the only method
   * here that calls onComplete after its single item.
   */
  public Observable<String> makeReactiveMultipartApiCall(
    Map<String, String> postValues, List<String> filePaths) {
    String url=RESOURCE_URL;
    return Observable.create(emitter -> {
      try {
        emitter.onNext(httpClient
          .makeMultiPartCall(url, postValues, filePaths));
        emitter.onComplete();
      } catch (IllegalStateException e) {
        emitter.onError(e);
      }
    });
  }
  public enum APIACTION {
    SEARCH,
    NORMAL
  }
}
