/*
 * Reads the raw issues XML resource on a background thread and publishes it in two static fields:
 * issue names in document order, and each issue's sub-issue names. Callers start a load with
 * either loadIssues overload. They learn the outcome through the optional listener, which is
 * called on the worker thread.
 */
package com.belravel.nfl.mobile.fanzone.report;

import android.content.Context;
import android.content.res.Resources;

import com.rentatix.rentatix.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationIssues {
    private static final String NODE_ISSUE = "Issue";
    private static final String NODE_SUBISSUE = "SubIssue";
    private static final String ATTR_NAME = "Name";

    /**
     * Filled only by loadIssuesAsync, so it stays null until the first load gets that far.
     */
    public static ArrayList<String> issues;
    /**
     * Keys are issue names, and an issue with no SubIssue children maps to an empty list. A
     * repeated name appears twice in issues but keeps only the last issue's list here.
     */
    public static Map<String, ArrayList<String>> subissues;

    public static void loadIssues(Context context){
        loadIssues(context, null);
    }

    public static void loadIssues(final Context context, final NotificationIssueListener listener){
        final Thread t = new Thread(){
            @Override
            public void run() {
                loadIssuesAsync(context, listener);
            }
        };
        t.start();
    }

    private static void loadIssuesAsync(Context context, NotificationIssueListener listener){
        try {
            Node data = NodeFactory.nodeFromRawXmlResource(context, R.raw.issues);
            // Fresh collections on every load, so a reload replaces earlier results instead of
            // appending to them.
            issues = new ArrayList<>();
            subissues = new HashMap<>();
            for (Node i : data.getChildrenWithName(NODE_ISSUE)) {
                String name = i.getAttributeWithName(ATTR_NAME);
                issues.add(name);
                ArrayList<String> subs = new ArrayList<>();
                for (Node s : i.getChildrenWithName(NODE_SUBISSUE)) {
                    subs.add(s.getAttributeWithName(ATTR_NAME));
                }
                subissues.put(name, subs);
            }
            if(listener != null)
                listener.onIssuesLoaded();
        }
        catch(Resources.NotFoundException e){
            DLog.e("Unable to find xml file", e);
            if(listener != null) listener.onIssueLoadError(e);
        }
    }

    public interface NotificationIssueListener{
        void onIssuesLoaded();
        void onIssueLoadError(Exception e);
    }
}
