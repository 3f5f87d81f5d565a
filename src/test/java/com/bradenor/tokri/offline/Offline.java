package com.bradenor.tokri.offline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.database.SQLiteDBHelper;

import org.robolectric.shadows.ShadowNetworkInfo;


/** Helpers of the offline tests. */
final class Offline {
    private Offline() {
    }

    /** A fresh copy of the app's bundled database, with the network down. */
    static void goOffline(Context context) throws Exception {
        new SQLiteDBHelper(context).CopyDataBaseFromAsset();
        network(context, false);
    }

    /** Brings the device's (Robolectric's default) network up or down. */
    static void network(Context context, boolean up) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }


    /** The text of a drawer row. */
    static String row(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.item_drawer_name)).getText().toString();
    }

    static void tap(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
