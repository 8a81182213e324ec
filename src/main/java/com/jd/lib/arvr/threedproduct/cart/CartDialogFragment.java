/*
 * Shows one product sku in a fragment where the user picks style options, sets a quantity and adds
 * the product to the cart. onCreate reads the sku and display flags from the arguments.
 * onViewCreated binds the views, registers the keyboard listener and starts loadSkuDetail, whose
 * SkuDetailCallback later fills the views and enables confirm. The plus and minus buttons and
 * QuantityTextWatcher share the quantity field and clamp it against maxQuantity. Confirming is
 * refused while any style property has status 0; otherwise it calls addToCart, whose
 * AddToCartListener reports back through listener. setSku switches the fragment to another sku and
 * resets quantity to 1.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.UiThreadUtil;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartSkuSummary;
import com.jingdong.common.entity.productdetail.PDStylePropertyEntity;
import com.jingdong.common.frame.IMyActivity;
import com.jingdong.common.network.HttpGroupUtils;
import com.jingdong.common.ui.PDStyleColorSizeView;
import com.jingdong.jdsdk.config.Configuration;
import com.jingdong.jdsdk.network.toolbox.HttpSetting;
import com.jingdong.jdsdk.utils.FontsUtil;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartDialogFragment extends Fragment implements View.OnClickListener{
    /**
     * -1 means no custom background; any other value is treated as a color resource id in
     * onViewCreated.
     */
    private int backgroundColor = -1;
    private String skuId = null; // 用于加载数据和加入购物车的 skuId
    String initialSkuId = null; // 创建时传入的 SkuId，供外部获取
    private  boolean fullScreen = false; // 是否全屏
    int quantity = 1; // 购买数量，默认为 1 个
    PDStyleColorSizeView styleView = null; // 商品规格
    SimpleDraweeView skuImage = null; // Sku Icon
    TextView skuText = null; // Sku Text 例如，商品编号
    TextView priceText = null; // Sku Price

    Button confirmButton = null; // 确定按钮，用于添加到购物车，
    private Button reduceButton = null; // 减一按钮
    private Button addButton = null; // 加一按钮
    /**
     * Static, so it is shared by every instance; both buttons and the text watcher clamp against
     * it.
     */
    static int maxQuantity = 200; // 最大购买数量 200
    EditText quantityInput = null; // 输入数量区域
    private QuantityTextWatcher quantityWatcher = null; // 输入数量的监听
    TextView jdPriceNameText;
    ProgressBar progressBar;

    private boolean showJdPriceName;
    private boolean showJdPrice;

    SelectionCallback listener = null; // 选择监听，目前主要是为了把选择的SkuId返回给外部
    private PDStyleColorSizeView.StyleSizeItemClickListenerImpl styleClickListener = new SkuSelectClickListener(this); // 规格点击事件

    KeyboardHeightWatcher.KeyboardStateListener keyboardListener = new KeyboardVisibilityHandler(this); // 键盘显隐监听

    // 初始化 Fragment 的工厂方法
    public static CartDialogFragment newInstance(String skuId, boolean fullScreen, boolean showJdPriceName, boolean showJdPrice){
        // Values travel through the arguments Bundle, so they are read again in onCreate rather
        // than set on fields here.
        CartDialogFragment fragment = new CartDialogFragment();
        // 创建参数，key 和 value 的形式保存
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putString("EXTRAL_SKU", skuId);
        args.putBoolean("EXTRAL_ISFULLSCREEN", fullScreen);
        args.putBoolean("EXTRAL_ISJDPRICENAME", showJdPriceName);
        args.putBoolean("EXTRAL_ISJDPRICE", showJdPrice);
        fragment.setArguments(args);
        return fragment;
    }

    // 设置选择监听，目前主要是把选择的SkuId回调给调用方
    public final void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    // 此回调意味着 Fragment 已经被关联到 Activity
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取初始化阶段传递进来的参数
        Bundle args = getArguments();
        if(args != null) {
            // The argument sku fills both fields unless both already hold values. Afterwards skuId
            // tracks the current sku, while initialSkuId keeps the first one for getSkuId.
            if(TextUtils.isEmpty(skuId) || TextUtils.isEmpty(initialSkuId)) {
                skuId = args.getString("EXTRAL_SKU");
                initialSkuId = skuId;
            }
            fullScreen = args.getBoolean("EXTRAL_ISFULLSCREEN");
            showJdPriceName = args.getBoolean("EXTRAL_ISJDPRICENAME");
            showJdPrice = args.getBoolean("EXTRAL_ISJDPRICE");
        }
    }

    // 创建 View
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onViewCreated after this returns.
        return inflater.inflate(R.layout.lib_cart_dialog_fragment_ext, container, false);
    }

    // 初始化真正的布局
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // backgroundColor holds a color resource id, which is resolved here through getResources.
        if(backgroundColor != -1) {
            view.setBackgroundColor(getResources().getColor(backgroundColor));
        }

        View rootView = getView();
        if(rootView != null) {
            ViewStub viewStub = rootView.findViewById(R.id.vs_pd_info);
            // Inflating the ViewStub yields the PDStyleColorSizeView, which must exist before its
            // click listener is set below.
            styleView = (PDStyleColorSizeView) viewStub.inflate();

            skuImage = rootView.findViewById(R.id.sdv_icon);
            skuText = rootView.findViewById(R.id.tv_sku);
            priceText = rootView.findViewById(R.id.tv_price);
            FontsUtil.changeTextFont(priceText, 4097);

            confirmButton = rootView.findViewById(R.id.btn_confirm);
            reduceButton = rootView.findViewById(R.id.mReduceButton);
            addButton = rootView.findViewById(R.id.mAddButton);
            quantityInput = rootView.findViewById(R.id.mNumText);
            quantityInput.setOnTouchListener(new EditTouchListener(this));
            jdPriceNameText = rootView.findViewById(R.id.tv_sku_jdPriceName);

            confirmButton.setOnClickListener(this);
            reduceButton.setOnClickListener(this);
            addButton.setOnClickListener(this);

            // The watcher is kept in a field so that detach can remove this same instance later.
            quantityWatcher = new QuantityTextWatcher();
            quantityInput.addTextChangedListener(quantityWatcher);
            // setText runs through QuantityTextWatcher, which already disables the minus button
            // for quantity 1.
            quantityInput.setText(String.valueOf(quantity));

            styleView.setOnStyleSizeItemClickListener(styleClickListener);

            confirmButton.setEnabled(false); // 默认按钮都不可以用，需要等到获取到规格数据之后，才可以让用户操作
            reduceButton.setEnabled(false);
            // Puts the cursor at the end of the quantity text, so typing appends digits.
            quantityInput.setSelection(quantityInput.getText().toString().length());

            progressBar = rootView.findViewById(R.id.mProgressBar);

            // 注册键盘监听
            final Activity activity = getActivity();
            if(activity != null && !activity.isFinishing()) {
                // Registered only for a live activity; keyboardListener is the
                // KeyboardVisibilityHandler created with this fragment.
                KeyboardHeightWatcher.register(activity, keyboardListener);
            }

            // Starts the asynchronous detail request; confirm stays disabled until BindSkuDataTask
            // applies cartFlag.
            loadSkuDetail(skuId);

            // When showJdPrice is false, both price views are hidden; when it is true, the price
            // is shown and showJdPriceName decides whether the label is shown. BindSkuDataTask may
            // still hide the label later if there is no positive price.
            if(showJdPrice){
                if(!showJdPriceName){
                    jdPriceNameText.setVisibility(View.GONE);
                    priceText.setVisibility(View.VISIBLE);
                }
                if(showJdPriceName){
                    jdPriceNameText.setVisibility(View.VISIBLE);
                    priceText.setVisibility(View.VISIBLE);
                }
            }else{
                jdPriceNameText.setVisibility(View.GONE);
                priceText.setVisibility(View.GONE);
            }
        }
    }

    // Fragment 已经被激活，可以操作
    @Override
    public final void onResume() {
        super.onResume();
    }

    // Fragment 正在被激活，相对 onResume 而言更早调用.
    @Override
    public final void onStart() {
        super.onStart();
    }

    // Fragment 的 view 销毁
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    // Fragment 销毁
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onClick(View sender) {
        // Every button reads the quantity text first, so an empty field makes all three buttons,
        // confirm included, do nothing.
        final String s = quantityInput.getText().toString();
        if(!TextUtils.isEmpty(s)) {
            if(sender.getId() == R.id.mReduceButton) {
                try {
                    // Re-reads the typed value, so the step starts from what is shown; text that
                    // does not parse aborts the click.
                    quantity = Integer.parseInt(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Example: text "2" becomes 1 and the minus button is then disabled; at 1 nothing
                // changes.
                if (quantity > 1) {
                    --quantity;
                    quantityInput.setText(String.valueOf(quantity));
                    reduceButton.setEnabled(true);
                    addButton.setEnabled(true);
                    if (quantity == 1) {
                        quantityInput.setText(String.valueOf(quantity));
                        reduceButton.setEnabled(false);
                    }
                }
                quantityInput.setSelection(quantityInput.getText().toString().length());
            } else if(sender.getId() == R.id.mAddButton) {
                try {
                    quantity = Integer.parseInt(s);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Example: 199 becomes 200 and the plus button is disabled; at 200 or above
                // nothing changes here.
                if(quantity < maxQuantity) {
                    reduceButton.setEnabled(true);
                    addButton.setEnabled(true);
                    ++quantity;
                    quantityInput.setText(String.valueOf(quantity));
                    if(quantity == maxQuantity) {
                        quantityInput.setText(String.valueOf(maxQuantity));
                        addButton.setEnabled(false);
                    }
                }
                quantityInput.setSelection(quantityInput.getText().toString().length());
            }else if(sender.getId() == R.id.btn_confirm) {

                // The first style property with status 0 blocks adding, and its title goes into
                // the toast. An empty list adds at once, and a null list skips adding.
                List<PDStylePropertyEntity> selectPro = styleView.getStyleProperty();
                StringBuffer stringBuffer  = new StringBuffer();
                if(selectPro != null){
                    if(selectPro.size()>0){
                        for(int i= 0 ; i<selectPro.size();i++){
                            PDStylePropertyEntity select;
                            select = selectPro.get(i);
                            if(select!=null){
                                if(select.status == 0){
                                    stringBuffer.append(select.title);
                                    break;
                                }
                            }
                        }
                        if(stringBuffer.length() == 0) {
                            addToCart(skuId, quantity);
                        }else{
                            //判断是否有未选分类
                            ToastUtils.showToastInCenter("请选择"+stringBuffer.toString());
                        }

                    }else{
                        addToCart(skuId, quantity);
                    }
                }


                // onDeselected fires on every confirm click with non-empty text, whether or not
                // adding was started.
                if(listener != null) {
                    listener.onDeselected(skuId);
                }
            }
        }
    }

    private void loadSkuDetail(final String skuId) {
        // The callback keeps the requested sku, so the parsed entity is tagged with it even if
        // skuId changes before the reply arrives.
        final SkuDetailCallback callback = new SkuDetailCallback(this, skuId);
        JSONObject params = new JSONObject();
        try {
            params.put("skuId", skuId);
            params.put("needAttr", "true");
            params.put("requestSource", "ARVR");
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure to build the params still hides the progress bar through onError.
            callback.onError();
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        // A GET request to the miniSkuDetail function on the common host; ResponseListener hands
        // the result to the callback.
        httpSetting.setFunctionId("miniSkuDetail");
        httpSetting.setPost(false);
        httpSetting.setHost(Configuration.getCommonNewHost());
        httpSetting.setJsonParams(params);
        httpSetting.setListener(new ResponseListener(callback));
        // Queued on the async pool; the callback posts its view updates to the UI thread itself.
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    public final void setSku(String skuId) {
        // 重置 skuId 和购买数量
        this.skuId = skuId;
        this.quantity = 1;
        // The view reset is posted to the UI thread through ResetInputTask, while the new request
        // starts at once; initialSkuId keeps the first sku.
        UiThreadUtil.runOnUiThread(new ResetInputTask(this));
        this.loadSkuDetail(skuId); // 发起请求，加载数据并刷新 UI
    }

    private void addToCart(String skuId, int num) {
        Activity activity = getActivity();
        // Adding needs a live activity that implements IMyActivity; otherwise the call does
        // nothing.
        if(activity != null && !activity.isFinishing() && activity instanceof IMyActivity) {
            IMyActivity context = (IMyActivity) getActivity();
            // skuId must be a decimal number, or Long.parseLong throws NumberFormatException. The
            // value is turned back into a string for CartSkuSummary, so "0123" becomes "123".
            long skuIdNum = Long.parseLong(skuId);
            ShoppingBaseController.ShoppingSingleListener listener = new AddToCartListener(this, skuId);
            ShoppingBaseController.addSingleProductToCart(context, new CartSkuSummary(String.valueOf(skuIdNum), num), true, true, true, listener);
        }
    }

    public static boolean isNumeric(String str) {
        // Digits only; the star quantifier also lets the empty string match.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public final void hideKeyboard(){
        final Context context = getActivity();
        if(context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the quantity field's window token, so it relies on onViewCreated having bound
            // quantityInput.
            imm.hideSoftInputFromWindow(quantityInput.getWindowToken(), 0);
        }
    }

    public final String getSkuId(){
        return initialSkuId;
    }

    // 修改输入框 id 并移除数量监听
    public final void detach(){
        if(quantityInput != null ) {
            // Clearing the id means later lookups by R.id.mNumText no longer find this field.
            quantityInput.setId(View.NO_ID);
            quantityInput.removeTextChangedListener(quantityWatcher);
        }
    }

    // 数量输入变化监听
    final class QuantityTextWatcher implements TextWatcher {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public final void afterTextChanged(Editable editable) {
            // Each setText inside this method runs it again with the new text. Example: typing 250
            // becomes 200 and disables plus, and typing 0 becomes 1 and disables minus. Empty text
            // only disables minus; parseInt then throws, the exception is caught, and quantity
            // keeps its last value.
            try {
                String s = editable.toString();
                reduceButton.setEnabled(!TextUtils.isEmpty(s));
                addButton.setEnabled(true);
                quantity = Integer.parseInt(s);
                quantityInput.setSelection(quantityInput.getText().toString().length());
                if(quantity > maxQuantity) {
                    quantityInput.setText(String.valueOf(maxQuantity));
                    addButton.setEnabled(false);
                } else if(quantity == 1) {
                    reduceButton.setEnabled(false);
                } else if(quantity == 0) {
                    quantityInput.setText("1");
                    reduceButton.setEnabled(false);
                } else if(quantity == maxQuantity) {
                    addButton.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sku 数据
    final class WareInfo {
        /**
         * Filled by SkuDetailCallback with optString, so a missing key leaves an empty string
         * rather than null.
         */
        public String wareId;
        public String name;
        public String image;
        public String price;
        public String stockStatus;
        /**
         * BindSkuDataTask reads this to decide whether the confirm button is enabled.
         */
        public boolean cartFlag;
    }
}
