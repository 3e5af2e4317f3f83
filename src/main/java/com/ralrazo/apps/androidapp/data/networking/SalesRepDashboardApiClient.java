/*
 * Posts a dashboard request object as JSON to the sales rep dashboard endpoint and emits the reply
 * parsed into SalesRepDashboardData.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDashboardDTO;
import com.ralrazo.apps.androidapp.data.models.SalesRepDashboardData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

public class SalesRepDashboardApiClient {
  private final HttpClient httpClient;
  private final Context context;
  private final String RESOURCE_URL = Settings.baseUrl + "/rest/salesrepdashboard";

  public SalesRepDashboardApiClient(Context context) {
    this.context = context;
    httpClient = new HttpClient(context);
  }

  /**
   * Serialising, posting and parsing all happen on subscription. A parse error or an IOException
   * skips the printStackTrace below but still reaches onError through Observable.create.
   */
  public Observable<SalesRepDashboardData> getSalesRepData(SalesRepDashboardDTO salesRepDashboardDTO) {
    return Observable.create(emitter -> {
      try {
        Gson gson = new Gson();
        String jsonString = httpClient.postJSON(RESOURCE_URL,  gson.toJson(salesRepDashboardDTO));
        emitter.onNext(gson.fromJson(jsonString, new TypeToken<SalesRepDashboardData>() {
        }.getType()));
      } catch (IllegalStateException e) {
        e.printStackTrace();
        emitter.onError(e);
      }
    });
  }


  public enum APIACTION {
    SEARCH,
    NORMAL
  }
}
