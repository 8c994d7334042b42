/*
 * Shows a list of products as selectable price cards and reports taps to a listener by position.
 * onBindViewHolder fills each recycled holder from the product at that position. It chooses image
 * visibility, price text and price styling by the product's cate type, and picks the background
 * from its select flag. Prices for every cate type other than 2 are stored in hundredths and
 * divided by 100 for display. The holder saves the layout's default price typeface and size so
 * that styling changed for one product can be undone when the holder is reused.
 */
package com.ralredor.tvlive.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.OnItemClickListener;
import com.ralredor.tvlive.entity.ProductData;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FloorCloseAdAdapter extends RecyclerView.Adapter<FloorCloseAdAdapter.ProductViewHolder> {

    private Context context;
    /**
     * Used as passed in, not copied; it must be non-null because getItemCount calls size on it
     * directly.
     */
    private List<ProductData> products = null;

    /**
     * Read at click time, so a listener set after binding still receives clicks; while none is
     * set, clicks are ignored.
     */
    private OnItemClickListener itemClickListener;

    public FloorCloseAdAdapter(Context context, List<ProductData> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Cate type 2 shows getPrice as it is, with one unit suffix. Every other type shows
     * getOriginalPrice in hundredths, with a ¥ prefix and the other suffix. A null product yields
     * an empty string.
     */
    private String formatOriginalPrice(ProductData prod) {
        if (prod == null) {
            return "";
        }
        String priceStr;
        if (prod.getCateType() == 2) {
            priceStr = "金币";
        } else {
            priceStr = "元";
        }

        String formatStr = "原价%s" + priceStr;
        String price;
        if (prod.getCateType() == 2) {
            price = String.format(formatStr, prod.getPrice());
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // For example, an original price of 12990 gives 12990 / 100 = 129.9, placed into the
            // template as "¥129.9".
            price = String.format(formatStr, "¥" + decimalFormat.format(prod.getOriginalPrice() * 1.0F / 100));
        }
        return price;
    }


    /**
     * Cate type 2 shows a fixed label instead of a number; other types show getPrice divided by
     * 100.
     */
    private String formatPrice(ProductData prod) {
        if (prod == null) {
            return "";
        }
        String price;
        if (prod.getCateType() == 2) {
            price = "免费兑";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // The "#.##" pattern drops trailing zeros: 1500 becomes "15" and 1999 becomes "19.99".
            price = decimalFormat.format(prod.getPrice() * 1.0F / 100);
        }
        return price;
    }


    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        ProductData prod = this.products.get(position);

        // An empty picture URL hides the image; otherwise it is loaded at 105 by 17 dp, converted
        // to pixels.
        if (TextUtils.isEmpty(prod.getPicUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            int width = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 105);
            int height = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 17);
            ImageLoader2.getInstance().display(holder.image, new ImageOptions.ImageOptionsBuilder()
                    .setUrl(prod.getPicUrl()).setSize(width, height).build());
            holder.image.setVisibility(View.VISIBLE);
        }


        holder.name.setText(prod.getName());

        String price = formatPrice(prod);
        // Cate type 10 shows the tag, clears fake bold and switches to the Impact asset font at
        // 25sp; the typeface is loaded from assets on each such bind.
        if (prod.getCateType() == 10) {
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.price.getPaint().setFlags(0);

            Typeface typeface = Typeface.createFromAsset(GlobalApplication.appContext.getAssets(), "fonts/impact.ttf");
            holder.price.setTypeface(typeface);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        } else {
            // Every other type restores the holder's saved defaults, because a recycled holder may
            // still carry the type 10 styling. The size is restored in px since getTextSize
            // returned pixels.
            holder.typeTag.setVisibility(View.GONE);
            holder.price.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            holder.price.setTypeface(holder.defaultPriceTypeface);
            holder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultPriceTextSize);
        }
        // setFlags replaces all paint flags, anti-aliasing included, so anti-aliasing is turned on
        // again after either branch.
        holder.price.getPaint().setAntiAlias(true);
        holder.price.setText(price);

        holder.originalPrice.setText(formatOriginalPrice(prod));

        // Strike-through applies only to cate type 10; setting zero clears it on reused holders.
        if (prod.getCateType() == 10) {
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            holder.originalPrice.getPaint().setFlags(0);
        }



        // Needed again because the setFlags call above cleared the anti-alias flag.
        holder.originalPrice.getPaint().setAntiAlias(true);

        // Selected products get floor_img_bg_def; all others get floor_img_bg2_def.
        int bg = prod.isSelect() ? R.drawable.floor_img_bg_def : R.drawable.floor_img_bg2_def;

        holder.container.setBackgroundResource(bg);
        // The bound position is stored as a tag and parsed back on click, so a tap reports the
        // position from the last bind, not the holder's current adapter position.
        holder.container.setTag(R.id.item_click, position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag(R.id.item_click);
                if (object != null && itemClickListener != null) {
                    try {
                        int pos = Integer.parseInt(object.toString());
                        itemClickListener.onItemClick(pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates to the base method, which calls the two-argument bind, so payloads never cause
        // a partial update.
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_discount_floor_ad, parent, false));
    }

    public List<ProductData> getProducts() {
        return products;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView image;
        AppCompatTextView name;
        AppCompatTextView price;
        AppCompatTextView originalPrice;
        AppCompatTextView typeTag;
        View container;
        Typeface defaultPriceTypeface;
        float defaultPriceTextSize;

        /**
         * Captures the default price typeface and pixel text size before any bind changes them.
         * The price view comes from product_type and originalPrice from product_price.
         */
        private ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.product_img);
            name = itemView.findViewById(R.id.product_name);
            price = itemView.findViewById(R.id.product_type);
            defaultPriceTypeface = price.getTypeface();
            defaultPriceTextSize = price.getTextSize();
            originalPrice = itemView.findViewById(R.id.product_price);
            typeTag = itemView.findViewById(R.id.tag_new);
        }
    }
}
