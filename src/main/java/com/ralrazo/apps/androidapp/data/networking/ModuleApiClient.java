/*
 * Fetches module lists and analytics data from the server through HttpClient and turns the JSON
 * replies into models, synchronously on the calling thread. getUnitModules issues a GET and also
 * stores the parsed list on the application object. The two analytics methods POST a JSON body
 * built from the signed-in user's email and a date range. Both fall back to an empty dashboard or
 * list when the reply cannot be parsed.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.dto.OverallSalesRepTargetModel;
import com.ralrazo.apps.androidapp.data.dto.TargetsDashboardData;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboard;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.OverallPipelineStatusInputModel;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModuleApiClient {
  private final HttpClient httpClient;
  /**
   * Only getUnitModules builds on this base; the analytics methods build their URLs from
   * Settings.baseUrl directly.
   */
  private final String RESOURCE_URL = Settings.baseUrl + "/rest/modules";
  Context context;

  public ModuleApiClient(Context context) {
    this.context = context;
    httpClient = new HttpClient(context);
  }

  //    salesrepemail
  public ArrayList<Module> getUnitModules(String URL) {
    String url = RESOURCE_URL + "/mobilemodules";
    Map<String, String> postValues = new HashMap<>();
    postValues.put("salesrepemail",  URL);
    ArrayList<Module> moduleArrayList = new ArrayList<Module>();
    // With no connection no request is made, the application's modules stay as they were, and the
    // empty list is returned.
    if (httpClient.isConnectedToInternet()) {
      String responseJson = httpClient.makeServiceCall(url, HttpClient.GET, postValues);
      Gson gson = new Gson();
      // Gson yields null for an empty body; then the empty list is returned and the application's
      // modules are left as they were.
      ArrayList<Module> parsedModules = gson.fromJson(
          responseJson, new TypeToken<ArrayList<Module>>(){}.getType());
      if (parsedModules != null) {
        moduleArrayList = parsedModules;
        // The same list instance is stored and returned, so later changes by the caller also show
        // in RalrazoApplication.modules.
        RalrazoApplication ralrazoApplication = (RalrazoApplication) context.getApplicationContext();
        ralrazoApplication.modules = moduleArrayList;
      }
    }
    return moduleArrayList;
  }

  public MobilePipelineDashboard getPipelineDashboardData(Context context, Date startDate,
                                                          Date endDate) throws IOException {
    String url = Settings.baseUrl + "/rest/pipelineanalytics/mobile";
    // Dates are sent as two-digit day, two-digit month and four-digit year joined by slashes,
    // formatted in the device's default time zone.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    OverallPipelineStatusInputModel overallPipelineStatusInputModel = new OverallPipelineStatusInputModel(Utility.getUserEmail(context), dateFormat.format(startDate), dateFormat.format(endDate));
    Gson gson = new Gson();
    // An IOException from the POST is not caught and reaches the caller, as the throws clause
    // declares.
    String responseJson = httpClient.postJSON(url, gson.toJson(overallPipelineStatusInputModel));

    // Any parse failure yields an empty dashboard instead of an exception, while an empty reply
    // makes Gson return null, which is returned as is.
    try {
      return gson.fromJson(
        responseJson, new TypeToken<MobilePipelineDashboard>() {
        }.getType());
    } catch (Exception e) {
      return new MobilePipelineDashboard();
    }
  }



  /**
   * Unlike getPipelineDashboardData, the dates arrive as strings and are sent without
   * reformatting.
   */
  public List<TargetsDashboardData.Data> getSalesRepTargetData(Context context, String startDate, String endDate) throws  IOException, ParseException {
    List<TargetsDashboardData.Data> salesRepTargets=new ArrayList<>();
    String url = Settings.baseUrl + "/rest/pipelineanalytics/mobilepipelineTargetsperopportunitytype";
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    OverallSalesRepTargetModel overallSalesRepTargetModel = new OverallSalesRepTargetModel(Utility.getUserEmail(context), startDate, endDate);
    Gson gson = new Gson();
    String responseJson = httpClient.postJSON(url, gson.toJson(overallSalesRepTargetModel));

    // Parses with org.json rather than Gson and turns each numeric field into a string; getInt
    // truncates fractions, so an amount of 1500.75 becomes "1500".
    try {
      JSONObject jsonObj = new JSONObject(responseJson);
      JSONArray jsonArray = jsonObj.getJSONArray("data");
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject object = jsonArray.getJSONObject(i);
        TargetsDashboardData.Data targetDataModel= new TargetsDashboardData.Data();

        targetDataModel.amount=String.valueOf(object.getInt("amount"));
        targetDataModel.opportunityProductName=object.getString("opportunityProductName");
        targetDataModel.order=String.valueOf(object.getInt("order"));
        targetDataModel.targetValue=String.valueOf(object.getInt("targetValue"));
        targetDataModel.value=String.valueOf(object.getInt("value"));
        targetDataModel.targetAmount=String.valueOf(object.getInt("targetAmount"));

        salesRepTargets.add(targetDataModel);
      }
      return salesRepTargets;
    }
    catch(IllegalStateException e){
      return new ArrayList();
    }catch (Exception e) {
      return new ArrayList();
    }
  }
}
