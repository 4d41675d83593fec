// Stand-in for the AMap route search service (com.amap.api.services.route.RouteSearch): works the route out locally from the two points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * No route service is reachable, so a route is the straight line between the two points: its
 * heading and length. The result (code 0) reaches the listener on the main looper.
 */
public class RouteSearch {

    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint mFrom;
        final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo mFromAndTo;
        final String mCity;

        /**
         * The mode and nightFlag arguments are dropped here, while the AMap SDK uses them to
         * choose the kind of bus plan and whether night lines may be part of it.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            mFromAndTo = fromAndTo;
            mCity = city;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo mFromAndTo;

        /**
         * The mode, passedByPoints, avoidPolygons and avoidRoad arguments are dropped here, while
         * the AMap SDK uses them to plan the drive by the chosen strategy, through the given
         * points and around the given areas and road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo mFromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            mFromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    /** One ride on a line named after the city and the leg, then the last step on foot. */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        List<BusStep> steps = new ArrayList<BusStep>();
        steps.add(new BusStep(new RouteBusLineItem((query.mCity == null ? "" : query.mCity)
                + "公交 向" + leg(query.mFromAndTo))));
        steps.add(new BusStep(null));
        final BusRouteResult result = new BusRouteResult(
                Collections.singletonList(new BusPath(steps)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBusRouteSearched(result, 0);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<DriveStep> steps = new ArrayList<DriveStep>();
        steps.add(new DriveStep("向" + leg(query.mFromAndTo) + "行驶到达终点"));
        final DriveRouteResult result = new DriveRouteResult(
                Collections.singletonList(new DrivePath(steps)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDriveRouteSearched(result, 0);
                }
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        List<WalkStep> steps = new ArrayList<WalkStep>();
        steps.add(new WalkStep("向" + leg(query.mFromAndTo) + "步行到达终点"));
        final WalkRouteResult result = new WalkRouteResult(
                Collections.singletonList(new WalkPath(steps)));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onWalkRouteSearched(result, 0);
                }
            }
        });
    }

    /** Heading and great-circle length from the start to the end, e.g. "东北3.2公里". */
    private static String leg(FromAndTo fromAndTo) {
        double lat1 = Math.toRadians(fromAndTo.mFrom.getLatitude());
        double lat2 = Math.toRadians(fromAndTo.mTo.getLatitude());
        double dLon = Math.toRadians(fromAndTo.mTo.getLongitude() - fromAndTo.mFrom.getLongitude());
        double dLat = lat2 - lat1;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double meters = 2 * 6371000 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        String heading = HEADINGS[(int) Math.round((bearing + 360) % 360 / 45) % 8];
        String length = meters < 1000 ? Math.round(meters) + "米"
                : String.format(Locale.US, "%.1f公里", meters / 1000);
        return heading + length;
    }
}
