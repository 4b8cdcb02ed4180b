/*
 * Fetches the latest wallpapers from a remote JSON endpoint with Volley and shows them in a
 * three-column grid. onCreateView attaches an adapter over an empty recent_list, then starts
 * GetRecentData only if CheckInternet reports a connection. The response listener parses each
 * array element into a ModelImage, appends it to recent_list and notifies the adapter. Both the
 * success and error paths hide the progress bar. onDestroyView stops the request queue created for
 * the fetch.
 */
package com.prisanex.iletterwallpaper.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.prisanex.iletterwallpaper.Classes.CheckInternet;
import com.prisanex.iletterwallpaper.Classes.ModelImage;
import com.prisanex.iletterwallpaper.Classes.SubCategory_Adapter;
import com.prisanex.iletterwallpaper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recent_Fragment extends Fragment {

    RecyclerView recyclerView_subcat;
    SubCategory_Adapter subCategory_adapter;
    ProgressBar progressbar_recent;
    /**
     * Shared with subCategory_adapter and filled in place by the response listener, which is why a
     * single notifyDataSetChanged is enough to show results.
     */
    List<ModelImage> recent_list = null;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fargment_recent, container, false);

        recyclerView_subcat=view.findViewById(R.id.recyclerView_subcat);
        progressbar_recent=view.findViewById(R.id.progressbar_recent);

        recent_list = new ArrayList<>();

        recyclerView_subcat.setHasFixedSize(true);
        recyclerView_subcat.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView_subcat.setNestedScrollingEnabled(false);
        // The adapter is attached before any data arrives, so the grid starts empty and is
        // refreshed once the response is parsed.
        subCategory_adapter = new SubCategory_Adapter(getActivity(), recent_list);
        recyclerView_subcat.setAdapter(subCategory_adapter);

        // When offline, no request is made and requestQueue stays null, so only the spinner is
        // hidden and a toast is shown.
        if (CheckInternet.CheckInternetAvailable(getContext()))
        {
            GetRecentData();
        } else
        {
            progressbar_recent.setVisibility(View.GONE);
            Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public void GetRecentData() {

        // Each attempt may wait up to 30000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // This constructor issues a GET request, and Volley delivers both callbacks on the main
        // thread, so views can be changed in them directly.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://wallpaper-api.example/api/GetImageData.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    for (int i = 0; i < response.length(); i++) {
                        final JSONObject gallery_jsonObj = response.getJSONObject(i);
                        ModelImage gallery_model = new ModelImage();
                        gallery_model.setId(gallery_jsonObj.getString("id"));
                        gallery_model.setCname(gallery_jsonObj.getString("category_name"));
                        gallery_model.setImaglarge(gallery_jsonObj.getString("max_photo"));
                        gallery_model.setImg_small(gallery_jsonObj.getString("min_photo"));
                        recent_list.add(gallery_model);
                    }

                } catch (JSONException e) {

                    // Parsing stops at the first element that is not an object or lacks a key;
                    // items added before it stay in the list and are still shown below.
                    Log.d("Recent_Fragment", "error => " + e.toString());
                    e.printStackTrace();
                }
                //hiding the progressbar after completion
                progressbar_recent.setVisibility(View.GONE);
                // Runs after both a full parse and a partial one, so any items already parsed
                // appear.
                subCategory_adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Recent_Fragment", "error => " + error.toString());
                progressbar_recent.setVisibility(View.GONE);
                // On a network or server error nothing is added to the list, and this toast is the
                // only sign of failure.
                Toast.makeText(progressbar_recent.getContext(), "Could not load wallpapers", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Because getHeaders is overridden, these values go out as HTTP request headers
                // rather than query or body parameters.
                Map<String, String> params = new HashMap<>();
                params.put("appid", "2");
                params.put("type", "latest");
                params.put("catid", "9");
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(policy);
        // A new queue is created on each call and kept in the field so onDestroyView can stop it.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the offline branch skipped the request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
