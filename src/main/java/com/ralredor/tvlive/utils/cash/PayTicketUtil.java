package com.ralredor.tvlive.utils.cash;

import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.entity.cash.PayShopTicktChooseEvent;
import com.ralredor.tvlive.entity.cash.PayTicket;
import com.ralredor.tvlive.entity.cash.PayTicketData;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.adapter.PayshopShowTicketRvAdapter;
import com.ralredor.tvlive.widget.dialog.OxDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed-in user's pay tickets (coupons) of the member shop: loading them from the server and
 * the dialog in which one is chosen for a product (the choice is posted as a PayShopTicktChooseEvent).
 */
public class PayTicketUtil {

    static final String PATH_TICKETS = "/api/v2/payorder/tickets";

    /** Loads the user's tickets on an io thread and answers on the main thread; a refusal is an error. */
    public static void queryTicket(DisposableObserver<PayTicketData> observer) {
        Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(ApiUrls.buildUrl(PATH_TICKETS)).get().build();
            try (Response response = HttpClientHelper.executeSync(request)) {
                PayTicketData data = response.body() == null ? null
                        : new Gson().fromJson(response.body().string(), PayTicketData.class);
                if (data == null || data.errCode != 0) {
                    throw new IOException("tickets: " + (data == null ? "no answer" : data.msg));
                }
                return data;
            }
        }).compose(RxSchedulers.<PayTicketData>ioToMain()).subscribe(observer);
    }

    /**
     * Lists the tickets at the bottom of the screen with the one in use marked; tapping a ticket
     * (or the marked one again, for none) chooses it for the product and closes the list.
     */
    public static void showTicketsDialog(AppCompatActivity activity, List<PayTicket> tickets, ProductData product, PayTicket selected) {
        if (activity == null || activity.isFinishing() || tickets == null || product == null) {
            return;
        }
        PayshopShowTicketRvAdapter adapter = new PayshopShowTicketRvAdapter(tickets, false);
        adapter.setSelectedPosition(selected == null ? -1 : tickets.indexOf(selected));
        OxDialog.Builder builder = new OxDialog.Builder(activity);
        builder.setLayoutRes(R.layout.dialog_pay_tickets);
        builder.setGravity(Gravity.BOTTOM);
        builder.setWidthRatio(1f);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.closeViewId(R.id.tv_pay_tickets_close);
        OxDialog[] shown = new OxDialog[1];
        builder.setViewBinder(holder -> {
            RecyclerView list = (RecyclerView) holder.getView(R.id.rv_pay_tickets);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        });
        adapter.setSelectListener(ticket -> {
            EventBus.getDefault().post(new PayShopTicktChooseEvent(ticket));
            if (shown[0] != null) {
                shown[0].dismissAllowingStateLoss();
            }
        });
        shown[0] = builder.build();
        shown[0].show();
    }
}
