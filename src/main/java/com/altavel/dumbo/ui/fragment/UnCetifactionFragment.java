/*
 * Lists users fetched from the server in a RecyclerView and lets a tap open the dialer with that
 * user's mobile number, unless the user has set privacy. onCreateView empties the shared list,
 * starts getData, and builds the adapter on that same list. getData's response appends the
 * RealName0User entries, posts an InviteNumEvent with the invite count and the whole response,
 * refreshes the adapter, and switches between the list and an empty-state text.
 */
package com.altavel.dumbo.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.UnCetifactionAdapter;
import com.altavel.dumbo.bean.CetifactionBean;
import com.altavel.dumbo.event.InviteNumEvent;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class UnCetifactionFragment extends Fragment {
    private RecyclerView recyclerView;
    private UnCetifactionAdapter cetifactionAdapter;
    /**
     * Passed to the adapter in onCreateView. getData appends to it and then calls
     * notifyDataSetChanged, and the click handler reads rows from it by position.
     */
    private List<CetifactionBean.DataBean.RealName0UserBean> list= new  ArrayList<>();
    private CetifactionBean cetifactionBean;
    private TextView text_empty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_cetifation, null);
        recyclerView = inflate.findViewById(R.id.layout_cetifation);
        text_empty = inflate.findViewById(R.id.text_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A view created again starts from an empty list, which getData then fills.
        list.clear();
        // The response is observed on the main thread, so it is handled after onCreateView
        // returns, by which time the adapter below exists and is set.
        getData();
        cetifactionAdapter = new UnCetifactionAdapter(list, getActivity());
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));
        recyclerView.setAdapter(cetifactionAdapter);
        cetifactionAdapter.setOnCallClick(new UnCetifactionAdapter.OnItemCallClick(){
            @Override
            public void setOnItemCallClick(int position) {
                // A SetPrivacy value of 1 blocks the call and shows a notice. Any other value
                // opens the dialer with the number filled in; ACTION_DIAL does not place the call
                // itself.
                if( list.get(position).getSetPrivacy()==1){
                    Toast.makeText(getActivity(),getString(R.string.set_persion),Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+list.get(position).getMobile()));
                    startActivity(intent);
                }
            }
        });
        return inflate;
    }




    private void getData() {
        HttpNetUtil.personalHuoyuenums()
                .doOnSubscribe(() ->
                { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("inviteUnce",s);
                    // Any exception while parsing or reading the response, such as a missing data
                    // object, is caught and printed. Steps after the failing one, including the
                    // adapter refresh and the visibility switch, are skipped.
                    try {
                         cetifactionBean = new Gson().fromJson(s, CetifactionBean.class);
                        list.addAll(cetifactionBean.getData().getRealName0User());
                        // The invite count is sent as a string, together with the whole parsed
                        // response.
                        EventBus.getDefault().post(new InviteNumEvent(String.valueOf(cetifactionBean.getData().getInviteNum()),cetifactionBean));
                        cetifactionAdapter.notifyDataSetChanged();
                        // Entries are appended to list, which onCreateView empties, so this checks
                        // the entries this view has received.
                        if(list.size()==0){
                            text_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            text_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();


                    }


                }, throwable -> {
                    throwable.printStackTrace();
                });
    }



}
