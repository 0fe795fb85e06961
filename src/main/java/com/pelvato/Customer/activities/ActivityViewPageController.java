/*
 * Hosts three tabs (wallet, gift, pay) in a radio group and swaps child fragments into
 * tab_content, creating each fragment on first use and caching it in a map keyed by radio button
 * id, then hiding the old one and showing the new one. The buttons carry dot badges driven by
 * stored update flags through hasUpdate and clearUpdate, and opening a tab clears its own badge.
 * setPageIndex passes an index to the wallet fragment at once, or holds it in pendingIndex until
 * the wallet tab is checked again. onCreate must run before onCreateView, because checking a
 * button there can call onCheckedChanged, which needs fragmentManager, currentFragment and
 * fragments.
 */
package com.pelvato.Customer.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelvato.Customer.R;
import com.pelvato.Customer.Views.BadgeBuilder;
import com.pelvato.Customer.Views.BadgeRadioButton;
import com.pelvato.Customer.helper.RadioTagMapper;
import com.pelvato.CustomUtil.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityViewPageController extends BaseFragement implements android.widget.RadioGroup.OnCheckedChangeListener {
	private BadgeRadioButton prepaidButton;
	private BadgeRadioButton giftButton;
	private BadgeRadioButton payButton;
	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	/**
	 * Maps a radio button id (boxed Integer) to the fragment already added for that tab, so each
	 * tab's fragment is created once and then only hidden or shown.
	 */
	private Map fragments;
	private RadioGroup tabGroup;
	public static boolean walletLoaded = false;
	public static boolean giftLoaded = false;

	/**
	 * Tab position read from the "page_index" argument; setPageIndex also uses it for the wallet
	 * fragment and sets it to -1 once that index is delivered.
	 */
	public int pageIndex = 0;

	public ActivityViewPageController() {
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentManager = getChildFragmentManager();

		// The wallet fragment is created here and stored under wallet_rb, so onCheckedChanged
		// finds it in the map rather than adding a second one; commitAllowingStateLoss lets the
		// commit run even after state is saved.
		currentFragment = new WalletFragement();
		if (!currentFragment.isAdded()) {
			fragmentManager.beginTransaction().replace(R.id.tab_content, currentFragment).commitAllowingStateLoss();
		} else {
			fragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss();
		}
		fragments = new HashMap();
		fragments.put(Integer.valueOf(R.id.wallet_rb), currentFragment);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container2 = inflater.inflate(R.layout.wallet_main, null);

		tabGroup = (RadioGroup) container2.findViewById(R.id.radio_group_tab);
		tabGroup.setOnCheckedChangeListener(this);

		prepaidButton = (BadgeRadioButton) container2.findViewById(R.id.wallet_rb);
		giftButton = (BadgeRadioButton) container2.findViewById(R.id.tao_rb);
		payButton = (BadgeRadioButton) container2.findViewById(R.id.pay_rb);

		// One builder styles all three buttons: a size-10 corner dot at the top, 7 from the edge,
		// with no text.
		BadgeBuilder builder = new BadgeBuilder();

		int size = 10;
		int distance = 7;
		builder.setSize(size);
		builder.alignTop();
		builder.useCornerBackground();
		builder.setDistance(distance);
		builder.hideText();
		String color = "#ffff4622";
		builder.setColor(color);

		this.prepaidButton.setBadgeStyle(builder);
		this.giftButton.setBadgeStyle(builder);
		this.payButton.setBadgeStyle(builder);

		// Without arguments the first tab (wallet) is chosen.
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.pageIndex = bundle.getInt("page_index", 0);
		} else {
			this.pageIndex = 0;
		}
		checkTab(this.pageIndex);
		// Passes the text "null" with num 0, so if it is handled as a tag, the badge for that tag
		// can only be hidden, never shown.
		refreshAssets("null", 0);

		return container2;
	}

	/**
	 * -1 means no index is waiting; otherwise it holds an index for the wallet fragment until the
	 * wallet tab is shown again.
	 */
	private int pendingIndex = -1;

	/**
	 * Needs tabGroup, so it must come after onCreateView. If another tab is open, checking tab 0
	 * triggers onCheckedChanged, which finds the cached wallet fragment and hands it pendingIndex.
	 */
	@Override
	public final void setPageIndex(int index) {
		super.setPageIndex(index);
		this.pageIndex = index;
		if (tabGroup.getCheckedRadioButtonId() == R.id.wallet_rb) {
			if (currentFragment != null) {
				((BaseFragement) currentFragment).setPageIndex(this.pageIndex);
				this.pageIndex = -1;
			}
		} else {
			pendingIndex = index;
			checkTab(0);
		}
		
	}

	/**
	 * Hides the current fragment, then shows the cached one for checkedId or creates, adds and
	 * caches it. Example: the first switch to pay_rb finds no entry, adds a new PayFragment and
	 * stores it; switching back to wallet_rb shows the wallet fragment from onCreate. A pending
	 * index is only delivered in the cached branch.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = null;
		FragmentTransaction ft;
		ft = fragmentManager.beginTransaction();
		ft.hide(currentFragment);
		currentFragment = (Fragment) fragments.get(Integer.valueOf(checkedId));
		Bundle bundle = new Bundle();
		if (currentFragment == null) {
			if (checkedId == R.id.wallet_rb) {
				fragment = new WalletFragement();
			} else if (checkedId == R.id.pay_rb) {
				fragment = new PayFragment();
			} else if (checkedId == R.id.tao_rb) {
				fragment = new GiftManageFragment();
				// The gift fragment gets its mode through the "manager_key" argument, set before
				// the fragment is added.
				bundle.putInt("manager_key", 128);
				fragment.setArguments(bundle);
			}
			currentFragment = fragment;
			ft.add(R.id.tab_content, currentFragment);
			fragments.put(Integer.valueOf(checkedId), currentFragment);
		} else {
			if (checkedId == R.id.wallet_rb && pendingIndex != -1) {
				((BaseFragement) fragments.get(Integer.valueOf(checkedId))).setPageIndex(pendingIndex);
				pendingIndex = -1;
			}
			ft.show((Fragment) fragments.get(Integer.valueOf(checkedId)));
		}
		ft.commitAllowingStateLoss();

		// opening a tab clears its badge and the stored update flag
		if (R.id.wallet_rb == checkedId) {
			if (prepaidButton.isBadgeShown()) {
				setBadgeState(0, false);
			}
			clearUpdate("AssetUpdate_newPrepaidCard");
		}
		if (R.id.tao_rb == checkedId) {
			if (giftButton.isBadgeShown()) {
				setBadgeState(1, false);
			}
			clearUpdate("AssetUpdate_newGiftToken");
		}
	}

	/**
	 * Positions 0, 1 and 2 check wallet, gift and pay; any other value leaves the selection
	 * unchanged.
	 */
	private void checkTab(int tab) {
		switch (tab) {
		case 0:
			prepaidButton.setChecked(true);
			break;

		case 1:
			giftButton.setChecked(true);
			break;

		case 2:
			payButton.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public final void reload() {

	}

	/**
	 * Takes the same 0/1/2 positions as checkTab; any other value changes no badge.
	 */
	private void setBadgeState(int resId, boolean flag) {
		switch (resId) {
		default:
			break;

		case 0:
			prepaidButton.setBadgeShown(flag);
			break;

		case 1:
			giftButton.setBadgeShown(flag);
			break;

		case 2:
			payButton.setBadgeShown(flag);
			break;
		}
		return;
	}

	/**
	 * With an empty flag, both badges are rebuilt from the stored flags. The prepaid flag is
	 * cleared at once if the wallet tab is open; the gift flag is never cleared here. With a tag,
	 * RadioTagMapper gives its radio id and position: if that tab is open the badge is hidden and
	 * the flag cleared, otherwise the badge shows only when num is non-zero. Example: gift tag,
	 * num 3, wallet open, so the gift badge is shown.
	 */
	@Override
	public final void refreshAssets(String flag, int num) {
		int index;
		boolean key;

		if (num == 0) {
			key = false;
		} else {
			key = true;
		}

		if (StringUtil.isEmpty(flag)) {
			if (hasUpdate("AssetUpdate_newGiftToken")) {
				setBadgeState(1, true);
			} else {
				setBadgeState(1, false);
			}

			if (hasUpdate("AssetUpdate_newPrepaidCard")) {
				index = R.id.wallet_rb;
				if (tabGroup.getCheckedRadioButtonId() != index) {
					setBadgeState(0, true);
				} else {
					setBadgeState(0, false);
					clearUpdate("AssetUpdate_newPrepaidCard");
				}
			} else {
				setBadgeState(0, false);
			}
		} else {
			int stateNumber;
			index = RadioTagMapper.getRadioId(flag);
			if (tabGroup.getCheckedRadioButtonId() == index) {
				stateNumber = RadioTagMapper.getIndex(flag);
				setBadgeState(stateNumber, false);
				clearUpdate(flag);
			} else {
				stateNumber = RadioTagMapper.getIndex(flag);
				setBadgeState(stateNumber, key);

			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {
	}

	@Override
	public final String getCheckedTag() {
		// Returns null before onCreateView has created the tab group.
		return tabGroup != null ? RadioTagMapper.getTag(tabGroup.getCheckedRadioButtonId()) : null;
	}
}
