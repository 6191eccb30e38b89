/*
 * Loads the district list with an optional file cache. Caching is on by default, and only the
 * two-argument constructor can turn it off. When caching is on, execute reads the cities JSON
 * file, parses it into a list of District and passes it to onCache before starting the background
 * call. call fetches the districts from DistrictService, writes them back to the same file as
 * JSON, calls onServiceOK and returns the list. Both listener hooks are empty in this class.
 */
package com.dalvoza.task;

import android.content.Context;

import com.core.sdk.utils.GsonUtil;
import com.core.sdk.utils.IOUtil;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.dalvoza.hsyTask.cacheTask.CacheTaskListener;
import com.dalvoza.http.DistrictService;
import com.dalvoza.model.District;
import com.dalvoza.util.PathUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/** 加载市区信息 */
public class CitiesLoadTask extends BaseRoboAsyncTask<List<District>> implements
        CacheTaskListener<List<District>> {

    @Inject
    DistrictService service;

    private List<District> mCities;
    
    private boolean cacheEnabled = true;
    
    public CitiesLoadTask(Context context,boolean needCache) {
        super(context);
        this.cacheEnabled = needCache;
    }

    public CitiesLoadTask(Context context) {
        super(context);
    }

    @Override
    public List<District> call() throws Exception {
        List<District> list = service.getDistricts();
        try {
            Gson gson = GsonUtil.getGson();
            // Gson writes a null list as the text null, which parses back to a null list on the
            // next cached read.
            String jsonList = gson.toJson(list);
            String fullFileName = PathUtil.getCitiesPath();
            IOUtil.saveFile(fullFileName, jsonList.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        onServiceOK(list);
        return list;
    }

    @Override
    public void onCache(Object obj) {

    }

    @Override
    public void execute() {
        if (cacheEnabled) {
            String fullFileName = PathUtil.getCitiesPath();
            if (IOUtil.fileExist(fullFileName)) {
                Gson gson = GsonUtil.getGson();
                FileReader reader = null;
                // The reader is closed in finally whether parsing succeeds or throws. JSON and
                // missing-file errors are printed, and the network load still follows.
                try {
                    reader = new FileReader(fullFileName);
                    List<District> cities = gson.fromJson(
                            reader,
                            new TypeToken<List<District>>() {
                            }.getType());
                    onCache(cities);
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.execute();
    }

    @Override
    public void onServiceOK(List<District> obj) {

    }

    @Override
    protected String getExceptionTitle() {
        return "获取区域列表失败";
    }
}
