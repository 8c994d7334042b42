/*
 * Fills a province channel list made of four kinds of items: section titles, channel cards, and
 * fold and unfold controls. getItemViewType and getMulTypeLayoutResId map each item class to a
 * view type and a layout, and bindHolder fills the view according to the item's class. A channel
 * card loads its image, fetches playbills when its current program is not valid, checks offline
 * status to choose its tags, and reports its first display. Both subscriptions are handed to the
 * owning fragment, held weakly, so it can dispose them; when no fragment is available they are not
 * registered.
 */
package com.ralredor.tvlive.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.local.ProvinceChannelFold;
import com.ralredor.tvlive.entity.local.ProvinceChannelTitle;
import com.ralredor.tvlive.entity.local.ProvinceChannelUnfold;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.imagelib.ImageViewTarget;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.ui.fragment.ChannelProvinceListFragment;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.event_report.PagingReporter;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.TreeSet;

public class ChannelProvinceListAdapter extends BaseRecyclerViewAdapter<Object, BaseRecyclerViewHolder> {
	/**
	 * Half the screen width after 40 dp is taken off, e.g. on a 1080 px screen where 40 dp is 120
	 * px: (1080 - 120) / 2 = 480, giving a height of 480 * 9 / 16 = 270.
	 */
	private final int itemWidth;
	private final int itemHeight;
	/**
	 * 6 dp in pixels, used as the corner radius of card images.
	 */
	private final int itemSpacing;

	/**
	 * Weak so the adapter does not keep the fragment alive; getFragment returns null once it is
	 * gone or when none was given.
	 */
	private WeakReference<ChannelProvinceListFragment> fragmentRef;

	/**
	 * Channel ids already reported as shown, so each id is reported at most once for the adapter's
	 * life however often its row is rebound.
	 */
	private final TreeSet<String> addedChannelIds = new TreeSet<>();

	public ChannelProvinceListAdapter(ChannelProvinceListFragment fragment) {
		if (fragment == null) {
			this.fragmentRef = null;
		} else {
			this.fragmentRef = new WeakReference<>(fragment);
		}
		itemWidth = (GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 40)) / 2;
		itemHeight = itemWidth * 9 / 16;
		itemSpacing = DisplayUtil.dpToPx(GlobalApplication.appContext, 6);
	}

	private ChannelProvinceListFragment getFragment() {
		return fragmentRef != null ? fragmentRef.get() : null;
	}

	@Override
	public void bindHolder(BaseRecyclerViewHolder baseRecyclerViewHolder, Object itemObj) {
		if (itemObj instanceof ChannelEntity) {
			final ChannelEntity entity = (ChannelEntity) itemObj;
			String channelName = entity.getName();
			ImageView imageView = (ImageView) baseRecyclerViewHolder.findViewById(R.id.channelpic);
			TextView programme = (TextView) baseRecyclerViewHolder.findViewById(R.id.tv_programme);
			TextView title = (TextView) baseRecyclerViewHolder.findViewById(R.id.title);
			TextView selfBuildTagTv = (TextView) baseRecyclerViewHolder.findViewById(R.id.item_self_build_tag);
			TextView vipTag = (TextView) baseRecyclerViewHolder.findViewById(R.id.item_vip_tag);
			title.setText(channelName);
			// The tag marks which channel this program line belongs to; the playbill callbacks
			// compare it with their channel name before touching the view, because the row may
			// have been recycled meanwhile.
			programme.setTag(channelName);

			// The poster handler is applied to every cover here, empty or not.
			String picUrl = TrackFix.getInstance().handlerPoser(entity.getCover(), entity.getChannelId());

			if (!TextUtils.isEmpty(picUrl) && picUrl.endsWith(".gif")) {
				ImageViewLoader.loadGifWithRadius(imageView, picUrl, 0);
			} else {
				ImageLoader2 imageLoader = ImageLoader2.getInstance();
				// May be null when the fragment is gone; it is still passed to the loader.
				ChannelProvinceListFragment fragment = this.getFragment();
				ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
				optionsBuilder.url(picUrl);
				optionsBuilder.circleCrop(false);
				optionsBuilder.centerCrop(true);
				optionsBuilder.size(itemWidth, itemHeight);
				optionsBuilder.placeholder(R.drawable.bg_default_portrait);
				optionsBuilder.target(new ImageViewTarget(imageView));
				optionsBuilder.radius(itemSpacing);
				imageLoader.display(fragment, imageView, optionsBuilder.build());
			}

			// The line stays hidden until playbills arrive; EpgObserver posts the outcome to the
			// main thread, where EpgSuccessRunnable or EpgErrorRunnable updates the line.
			if (!entity.isEpgValid()) {
				ViewUtils.makeInvisible(programme);
				EpgObserver epgObserver = new EpgObserver(this, entity, channelName, programme);
				VideoDetailDataManager.getInstance().loadPlaybills(entity.getChannelId(), 0)
						.compose(RxSchedulers.applySchedulers()).subscribe(epgObserver);

				ChannelProvinceListFragment epgFragment = getFragment();
				if (epgFragment != null) {
					// Registering lets the fragment dispose the request; with no fragment it is
					// not registered anywhere.
					epgFragment.putDisposable(epgObserver);
				}
			} else {
				ViewUtils.showViews(programme);
				programme.setText(entity.getCurrentEpgItem().getShowTitle());
			}

			// A self-built tag hides the VIP tag; otherwise the VIP tag follows isVipChannel
			// alone, without checking the user's VIP status.
			DisposableObserver disposableObserver = new DisposableObserver<ChannelOfflineStatus>() {
				@Override
				public void onNext(ChannelOfflineStatus channelOfflineStatus) {
					if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
						ViewUtils.showViews(selfBuildTagTv);
						ViewUtils.hideViews(vipTag);
					} else {
						ViewUtils.hideViews(selfBuildTagTv);
						if (entity.isVipChannel()) {
							ViewUtils.showViews(vipTag);
						} else {
							ViewUtils.hideViews(vipTag);
						}
					}
				}

				@Override
				public void onError(Throwable e) {
					// On failure the self-built tag is hidden and the VIP rule still applies.
					ViewUtils.hideViews(selfBuildTagTv);
					if (entity.isVipChannel()) {
						ViewUtils.showViews(vipTag);
					} else {
						ViewUtils.hideViews(vipTag);
					}
				}

				@Override
				public void onComplete() {

				}
			};
			DsjRiskManager.getInstance().checkChannelOfflineStatusAsync(entity).subscribe(disposableObserver);
			ChannelProvinceListFragment statusFragment = getFragment();
			if (statusFragment != null) {
				statusFragment.putDisposable(disposableObserver);
			}

			// The program title sent is empty when there is no valid current program.
			boolean contains = addedChannelIds.contains(entity.getChannelId());
			if (!contains) {
				addedChannelIds.add(entity.getChannelId());
				PagingReporter.reportChannelListShow(
						entity.getParentItemId(),
						entity.getName(),
						!entity.isEpgValid() ? "" : entity.getCurrentEpgItem().getShowTitle());
			}
		} else if (itemObj instanceof ProvinceChannelUnfold) {
			ProvinceChannelUnfold unfold = (ProvinceChannelUnfold) itemObj;
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baseRecyclerViewHolder.itemView.getLayoutParams();
			// The other-cities control gets a 40 dp bottom margin; every other control is reset to
			// 0, since a recycled holder could still carry the 40 dp from an earlier bind.
			if (TextUtils.equals("loc_other_cities", unfold.getCode())) {
				// 其他城市
				if (null != layoutParams) {
					layoutParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 40);
					baseRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
				}
			} else {
				if (null != layoutParams) {
					layoutParams.bottomMargin = 0;
					baseRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
				}
			}
		} else if (itemObj instanceof ProvinceChannelFold) {
			ProvinceChannelFold fold = (ProvinceChannelFold) itemObj;
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) baseRecyclerViewHolder.itemView.getLayoutParams();
			// Same margin rule as the unfold control, for the same recycling reason.
			if (TextUtils.equals("loc_other_cities", fold.getCode())) {
				// 其他城市
				if (null != layoutParams) {
					layoutParams.bottomMargin = DisplayUtil.dpToPx(GlobalApplication.appContext, 40);
					baseRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
				}
			} else {
				if (null != layoutParams) {
					layoutParams.bottomMargin = 0;
					baseRecyclerViewHolder.itemView.setLayoutParams(layoutParams);
				}
			}
		} else if (itemObj instanceof ProvinceChannelTitle) {
			TextView tvTitle = (TextView) baseRecyclerViewHolder.findViewById(R.id.tv_title);
			TextView tvHeaderBackground = (TextView) baseRecyclerViewHolder.findViewById(R.id.tv_header_background);
			ProvinceChannelTitle title = (ProvinceChannelTitle) itemObj;
			// Only header titles show the rounded background, built anew on each bind with a 10 dp
			// corner radius; other titles hide it so a recycled header view does not keep it.
			if (title.isHeader()) {
				ViewUtils.showViews(tvHeaderBackground);
				GradientDrawable backgroundDrawable = new GradientDrawable();
				backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
				backgroundDrawable.setCornerRadius(DisplayUtil.dpToPx(GlobalApplication.appContext, 10));
				backgroundDrawable.setColor(Color.parseColor("#DDE7F6"));
				tvHeaderBackground.setBackground(backgroundDrawable);
			} else {
				ViewUtils.hideViews(tvHeaderBackground);
			}
			// A fixed suffix is appended to the title text.
			tvTitle.setText(String.format("%s频道", title.getTitle()));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Codes 3 to 6 must match the layouts in getMulTypeLayoutResId; any other item class falls
		// back to the base adapter.
		Object itemObj = getItem(position);
		if (itemObj instanceof ProvinceChannelTitle) {
			return 3;
		} else if (itemObj instanceof ChannelEntity) {
			return 4;
		} else if (itemObj instanceof ProvinceChannelUnfold) {
			return 5;
		} else if (itemObj instanceof ProvinceChannelFold) {
			return 6;
		}
		return super.getItemViewType(position);
	}

	@Override
	protected int getMulTypeLayoutResId(int viewType) {
		// Keep these codes in step with getItemViewType.
		if (viewType == 3) {
			return R.layout.item_province_title;
		} else if (viewType == 4) {
			return R.layout.item_province_channel;
		} else if (viewType == 5) {
			return R.layout.item_province_unfold;
		} else if (viewType == 6) {
			return R.layout.item_province_fold;
		}
		return super.getMulTypeLayoutResId(viewType);
	}

	@Override
	public BaseRecyclerViewHolder createHolder(View paramView) {
		return new BaseRecyclerViewHolder(paramView);
	}

	@Override
	public int obtainLayoutId() {
		return 0;
	}
}
