// Stand-in for the place search of the outside map SDK com.baidu.mapapi (no registry serves it;
// the search service can't be reached here). It answers from a tab-separated file of places, one
// a line: name, address, latitude, longitude (lines starting with # are skipped). The file is the
// path in the system property "palmdoctor.places" or, when unset, stubs/data/places.tsv under the
// working directory (the project's root under Maven). A nearby search gives the places whose name
// or address holds the keyword, nearest to the given point first, one page of them; the answer
// comes on the main thread, as the SDK's does, after searchNearby has returned.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        // Reading and matching the file happen on the calling thread before searchNearby returns,
        // and only the answer is posted; the SDK searches in the background.
        final PoiResult result = new PoiResult(search(option));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static List<PoiInfo> search(PoiNearbySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.toLowerCase(Locale.ROOT);
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : loadPlaces()) {
            if (poi.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || poi.address.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(poi);
            }
        }
        // No radius bounds the result, unlike the SDK's nearby search, so any matching place in
        // the file can come back; without a location the file's order is kept.
        final LatLng from = option.location;
        if (from != null) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(from, a.location), distance(from, b.location));
                }
            });
        }
        int start = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int end = Math.min(found.size(), start + option.pageCapacity);
        return new ArrayList<PoiInfo>(found.subList(start, end));
    }

    private static List<PoiInfo> loadPlaces() {
        String path = System.getProperty("palmdoctor.places", "stubs/data/places.tsv");
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        File file = new File(path);
        if (!file.isFile()) {
            return places;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (line.startsWith("#") || fields.length < 4) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = fields[0];
                poi.address = fields[1];
                poi.location = new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
                places.add(poi);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return places;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
