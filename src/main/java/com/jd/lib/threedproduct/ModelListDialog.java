/*
 * Full-screen dialog that shows the AR models passed in its arguments as a three-column grid,
 * marks and scrolls to the current model, and reports a tapped model to the registered listener.
 * Arguments are read in onCreateView. The adapter is built on the first onResume and refreshed on
 * later resumes, and a back-key listener is installed on every resume. Tapping the background, the
 * placeholder or the close button, or pressing back, logs a close event and dismisses the dialog.
 */
package com.jd.lib.threedproduct;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.lib.threedproduct.coupon.model.ARModel;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.widget.ArModelAdapter;
import com.jd.lib.threedproduct.widget.SpaceItemDecoration;

import java.util.ArrayList;

public final class ModelListDialog extends DialogFragment implements View.OnClickListener,
        ArModelAdapter.OnModelClickListener {

    // base
    private View rootView;

    //data
    private ArrayList<ARModel> modelList = new ArrayList<>();
    /**
     * The model the dialog opens on. It may be null, in which case the grid scrolls to the top.
     */
    private ARModel currentModel;

    // view
    private RelativeLayout rootLayout;
    private TextView holderText;
    private TextView titleText;
    private RelativeLayout listLayout;
    private RecyclerView recyclerView;
    private ImageView closeButton;

    //callback
    private OnModelSelectedListener listener;

    private ArModelAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Receives the model the user tapped in the grid.
     */
    public interface OnModelSelectedListener {
        void onModelSelected(ARModel model);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); // 设置样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去除title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Bundle arguments = getArguments();
        if(arguments != null) {
            // getParcelableArrayList returns null for a missing key, so modelList can become null
            // here; onResume and onModelClick check for null before indexing.
            modelList = arguments.getParcelableArrayList("model_list_flag");
            currentModel = arguments.getParcelable("model_current");
        }

        rootView = inflater.inflate(R.layout.fragment_model_list, container, false);
        // find View
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        holderText = (TextView) rootView.findViewById(R.id.tv_holder);
        titleText = (TextView) rootView.findViewById(R.id.tv_model_title);
        listLayout = (RelativeLayout) rootView.findViewById(R.id.rl_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_main);
        closeButton = (ImageView) rootView.findViewById(R.id.model_close);
        //setListener
        rootLayout.setOnClickListener(this);
        holderText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        //横屏适配
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;

        // The list panel is rotated 90 degrees for a landscape screen.
        listLayout.setRotation(90);
        ViewGroup.LayoutParams params;
        // When the preset list width is larger than the screen width, the panel is sized to the
        // preset width and the screen width as its height. For example, a 1200 px preset on a 1080
        // px wide screen gives 1200 by 1080; a 1200 px preset on a 1440 px screen keeps the
        // inflated size.
        if (getResources().getDimensionPixelSize(R.dimen.ldp_model_list) > w) {
            params = listLayout.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.ldp_model_list);
            params.height = w;
            listLayout.setLayoutParams(params);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter, the layout manager and the item decoration are created only once. Later
        // resumes reload the selection and the list into the existing adapter, so the spacing
        // decoration is never added twice.
        if (adapter == null) {
            adapter = new ArModelAdapter();
            adapter.setSelectedModel(currentModel);
            adapter.setModels(modelList);
            adapter.listener = this;
            // Three columns, scrolling vertically, in normal order.
            layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.ldp_model_space)));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setSelectedModel(currentModel);
            adapter.setModels(modelList);
            adapter.notifyDataSetChanged();
        }

        if (currentModel != null) {
            if (modelList != null && modelList.size() > 0) {
                // falls back to the list size when the current model is not in the list
                int position = modelList.size();
                // Models are matched by SKU, ignoring case, and the first match wins. For example,
                // a current SKU "ab12" that equals item 4's "AB12" gives position 4.
                for (int i = 0, size = modelList.size(); i < size; i++) {
                    if (currentModel.sku.equalsIgnoreCase(modelList.get(i).sku)) {
                        position = i;
                        break;
                    }
                }
                // layoutManager exists here because onResume builds it above before scrolling.
                layoutManager.scrollToPosition(position);
            } else {
                layoutManager.scrollToPosition(0);
            }
        } else {
            layoutManager.scrollToPosition(0);
        }

        // Each resume sets a new key listener on the dialog in place of the previous one.
        getDialog().setOnKeyListener(new ModelListKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        // Every view registered here except the title dismisses the dialog, so a tap on the title
        // is consumed and the dialog stays open.
        if (v.getId() != R.id.tv_model_title) {
            TrackingHelper.trackDialogEvent(this, "ARealBuy_ProductListClose");
            dismiss();
        }
    }

    @Override
    public void onModelClick(int position) {
        // The dialog is dismissed before the listener runs. The position indexes modelList, so it
        // must match the list the adapter was given.
        dismiss();
        if (listener != null && modelList != null) {
            listener.onModelSelected(modelList.get(position));
        }
    }

    /**
     * Without a listener, tapping a model only closes the dialog.
     */
    public void setOnModelSelectedListener(OnModelSelectedListener listener) {
        this.listener = listener;
    }
}
