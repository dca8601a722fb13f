/*
 * Reads this app's own manifest data from PackageManager: the application meta-data bundle, and
 * the names of declared activities, services, receivers and providers gathered into one set. Each
 * component kind is fetched with its own getPackageInfo call and flag, and results are merged into
 * a HashSet so a name appearing more than once is kept once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ManifestHelper {
    static Bundle getMetaData(Context context) {
        // Starts as an empty Bundle so a missing package still yields a bundle; on success it is
        // replaced by the application's metaData field.
        Bundle bundle = new Bundle();
        try {
            bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Returns a fresh set on each call, never null, even when a lookup fails.
     */
    static Set<String> getManifestComponents(Context context) {
        Set<String> manifestComponentNameSet = new HashSet<>();
        // The four lookups run in order inside one try, so a NameNotFoundException stops the rest:
        // if the service lookup threw, the set would hold only activity names.
        try {
            manifestComponentNameSet.addAll(getActivityNames(context));
            manifestComponentNameSet.addAll(getServiceNames(context));
            manifestComponentNameSet.addAll(getReceiverNames(context));
            manifestComponentNameSet.addAll(getProviderNames(context));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return manifestComponentNameSet;
    }

    private static List<String> getActivityNames(Context context) throws PackageManager.NameNotFoundException {
        List<String> listContainsActivityName = new ArrayList<>();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        ActivityInfo[] activityInfos = packageInfo.activities;
        // A null or empty array gives an empty list, so the caller's addAll never receives null.
        if (activityInfos != null && activityInfos.length >= 1) {
            for (ActivityInfo activityInfo : activityInfos) {
                listContainsActivityName.add(activityInfo.name);
            }
        }
        return listContainsActivityName;
    }

    private static List<String> getServiceNames(Context context) throws PackageManager.NameNotFoundException {
        List<String> listContainsServiceName = new ArrayList<>();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        ServiceInfo[] serviceInfos = packageInfo.services;
        if (serviceInfos != null && serviceInfos.length >= 1) {
            for (ServiceInfo serviceInfo : serviceInfos) {
                listContainsServiceName.add(serviceInfo.name);
            }
        }
        return listContainsServiceName;
    }

    private static List<String> getReceiverNames(Context context) throws PackageManager.NameNotFoundException {
        List<String> listContainsReceiverName = new ArrayList<>();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
        // Receivers are reported as ActivityInfo entries, which is why this array shares the
        // activity type.
        ActivityInfo[] activityInfos = packageInfo.receivers;
        if (activityInfos != null && activityInfos.length >= 1) {
            for (ActivityInfo activityInfo : activityInfos) {
                listContainsReceiverName.add(activityInfo.name);
            }
        }
        return listContainsReceiverName;
    }

    private static List<String> getProviderNames(Context context) throws PackageManager.NameNotFoundException {
        List<String> listContainsProviderName = new ArrayList<>();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        ProviderInfo[] providerInfos = packageInfo.providers;
        // Same null-or-empty guard as the other lookups: no providers means an empty list.
        if (providerInfos != null && providerInfos.length >= 1) {
            for (ProviderInfo providerInfo : providerInfos) {
                listContainsProviderName.add(providerInfo.name);
            }
        }
        return listContainsProviderName;
    }
}
