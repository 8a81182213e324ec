package com.jd.lib.arvr.threedproduct.cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cart dialog: a dimmed sheet over the page with one CartDialogFragment per product in a
 * ViewPager and a dot indicator. The pages' add/confirm events go to the listener; a finished add
 * (or a tap on the dim area or the close button) closes the sheet.
 */
public final class CartContainerFragment extends Fragment implements View.OnClickListener {
    SelectionCallback listener = null; // 调用方的选择监听
    CartPagerAdapter pagerAdapter = null; // 每个商品一页

    public static CartContainerFragment newInstance(String... skuIds) {
        CartContainerFragment fragment = new CartContainerFragment();
        Bundle args = new Bundle();
        // The key must match the one onViewCreated reads back; with no skuIds the list is empty
        // and the pager gets no pages.
        args.putStringArrayList("EXTRAL_SKUS", new ArrayList<>(Arrays.asList(skuIds)));
        fragment.setArguments(args);
        return fragment;
    }

    public final void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_cart_dialog_ext, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener is shared by every page and reports back to this container.
        SelectionCallback pageListener = new ForwardingCartListener(this);
        List<Fragment> pages = new ArrayList<>();
        for (String skuId : getArguments().getStringArrayList("EXTRAL_SKUS")) {
            CartDialogFragment page = CartDialogFragment.newInstance(skuId, false, true, true);
            page.setListener(pageListener);
            pages.add(page);
        }
        // The child fragment manager makes this fragment own the pages, so they go when it is
        // removed.
        pagerAdapter = new CartPagerAdapter(getChildFragmentManager(), pages);
        ViewPager viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new FragmentPageChangeListener(this));
        ((CircleIndicator) view.findViewById(R.id.indicator)).setViewPager(viewPager);
        // A tap on the root view, which is the dim area, closes the sheet just as the close button
        // does.
        view.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        close();
    }

    /** Called by a page when its add-to-cart request has ended, with the page's creation sku. */
    public final void onAddToCartFinished(String skuId) {
        close();
    }

    private void close() {
        // pagerAdapter is set only in onViewCreated, so close must not run before the view exists.
        // Pages are detached before this fragment is removed.
        for (Fragment page : pagerAdapter) {
            ((CartDialogFragment) page).detach();
        }
        // getFragmentManager is null once detached. commitAllowingStateLoss lets the close go
        // through after state is saved.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
