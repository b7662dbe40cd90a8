/*
 * Shows a sticker picker in which a slide-out drawer lists sticker groups and a grid shows the
 * stickers of the chosen group. The user can tick stickers until the combined count reaches
 * maxSelection. onCreateView builds the header, the buttons, the toggle animations and the drawer
 * list, then onActivityCreated binds the grid and opens the drawer after a short delay. Nav list
 * positions are shifted by one for the header row and index stickerGroups, which holds catalog
 * groups first and built-in groups after them, like navItems. Grid taps toggle
 * StickerItem.selectedCount and keep selectedStickers in tap order; OK hands that list to the
 * SelectionListener as an array, while the menu button either opens the drawer or clears every
 * selection.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.collage.musically.flower.stickerdata.StickerCatalog;
import com.snappy.photo.filter.stickers.effect.R;

import java.util.ArrayList;
import java.util.List;

public class StickerGalleryFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Shows the running count, selectedCount plus the size of selectedStickers, against
	 * maxSelection.
	 */
	TextView headerText;
	/**
	 * May be absent from the layout, so every use checks it for null.
	 */
	View progressView;

    //Container of the sticker grid
    private LinearLayout gridContainer;

    //Store the current fragment
	StickerGalleryFragment self = this;
	
	 /**
     * Contents of the slide out nav panel
     */
	StickerNavItem[] navItems;
	/**
	 * One array per nav entry: index i holds the stickers of the group at nav list position i + 1.
	 * Built lazily by loadStickerData.
	 */
	StickerItem[][] stickerGroups;
	StickerGridAdapter gridAdapter;
	/**
	 * Upper bound on selectedCount plus selectedStickers.size(); onItemClick refuses new picks
	 * once it is reached.
	 */
	final int maxSelection = 12;
    /**
     * OK only reports the selection while this is zero or less, and DelayedCloseTask acts only
     * while it is positive.
     */
    int pendingLoads = 0;
	
    // This is initial sticker group to display
    public static int initialGroup = 0;
	/**
	 * Zero-based index into stickerGroups of the group on screen; NavItemClickListener compares it
	 * to position - 1 so that picking the same group again does nothing.
	 */
	int currentGroup = initialGroup;

	GridView gridView;
	ListView navList;
	DrawerLayout drawerLayout;
	SelectionListener listener;
	Context context;
	Activity activity;
    //Here is the button to open the drawer layout
    ImageView toggleButton;
    //Animation for sliding around
    Animation showAnimation;
    Animation hideAnimation;
    //Positive value for the offset for moving in the animation
    int toggleOffset = 0;

    /**
     * Last x given to toggleButton: zero when the drawer is closed, down to -toggleOffset when it
     * is fully open.
     */
    float drawerOffset = 0;

	public StickerGalleryFragment() {
		
	}
	
	/**
	 * Copies ids[0], ids[1], and so on into stickerGroups[start], stickerGroups[start + 1], up to
	 * end - 1, wrapping each resource id in a StickerItem. ids must hold at least end - start
	 * rows; a null ids leaves that range of slots null.
	 */
	private void fillStickerGroups(int start, int end, int[][] ids)
	{
		if (ids == null)
			return;
		
		int i = 0, j = start;
		while (j < end)
		{
			stickerGroups[j] = new StickerItem[ids[i].length];
			for (int k = 0; k < ids[i].length; k++)
				stickerGroups[j][k] = new StickerItem(ids[i][k]);
			i++;
			j++;
		}
	}
	
	/**
	 * Must run after onCreateView, since it looks the grid up through getView(). The adapter
	 * starts on initialGroup, the same group whose nav row onCreateView marks as checked.
	 */
	private void bindGrid()
	{
		gridView = (GridView)this.getView().findViewById(R.id.gridView);
		
		if (stickerGroups == null)
		{
			loadStickerData();
		}

		gridAdapter = new StickerGridAdapter(context, stickerGroups[initialGroup], gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

    /**
     * Example: if the catalog returns 3 groups and StickerIds.resourceIds holds 5, the array gets
     * 8 slots, 0 to 2 from the catalog and 3 to 7 from the built-in ids.
     */
    private void loadStickerData()
    {
        int[][] stickerResources = StickerCatalog.getStickerResourceIds();
        int builtInCount = StickerIds.resourceIds.length;
        // A null catalog counts as zero groups, so only built-in groups are loaded.
        int resourceCount = stickerResources == null ? 0 : stickerResources.length;

        stickerGroups = new StickerItem[resourceCount + builtInCount][];
        fillStickerGroups(0, resourceCount, stickerResources);
        fillStickerGroups(resourceCount, resourceCount + builtInCount, StickerIds.resourceIds);
    }

	/**
	 * The same button does two things. With the drawer open, it resets every sticker's
	 * selectedCount and empties selectedStickers, leaving the drawer open; with the drawer closed,
	 * it only opens it.
	 */
	public void handleMenuClick()
	{
		if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			// Clears the selection
			int len = this.stickerGroups.length;
			for (int i = 0; i < len; i++) {
			   StickerItem[] st = this.stickerGroups[i];
			   for (int j = 0; j < st.length; j++) {
			      st[j].selectedCount = 0;   
			   }
			}
			selectedStickers.clear();
			// Redraws the badges of the cleared stickers.
			gridAdapter.notifyDataSetChanged();
			if (listener != null) {
				listener.onSelectionCleared();
			}
		} else {
			this.drawerLayout.openDrawer(this.navList);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.sticker_fragment_gallery, container, false);
		
		this.progressView = view.findViewById(R.id.progress_download);
		
		if (this.progressView != null)
			this.progressView.setVisibility(View.INVISIBLE);
		
		this.headerText = (TextView) view.findViewById(R.id.textView_header);

		// Before any tap, the header uses the zero-count string filled in with maxSelection.
		this.headerText.setText(String.format(getString(R.string.sticker_items_selected_zero), this.maxSelection));
		
		ImageButton btn = (ImageButton)view.findViewById(R.id.imb_fragment_sticker_menu);
		// The menu and OK buttons share one MenuClickListener, which branches on the view id.
		btn.setOnClickListener(this.menuClickHandler);

        gridContainer = (LinearLayout)view.findViewById(R.id.grid_content_layout);
        //Change the background color in FontStudio
        if("HeartCrownPhotoEditor".equals("FontStudioOverlay"))
            gridContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background_font_studio_project));

		btn = (ImageButton)view.findViewById(R.id.sticker_gallery_ok);
		btn.setOnClickListener(this.menuClickHandler);

        toggleButton = (ImageView)view.findViewById(R.id.toggle_button);

        showAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_in_left_galler_toggle);
        hideAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.slide_out_left_gallery_toggle);

        //Keep the final state of the animations after they end
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);

        //Handle the touch on the toggle button

        toggleButton.setOnTouchListener(new TouchListener());
        // Posted so that the measurement runs after layout, when the button has a screen position
        // and a width; before layout, getWidth() returns 0.
        toggleButton.post(new MeasureTask());

		this.loadNavItems();

		StickerNavAdapter navListAdapter = new StickerNavAdapter(this.getActivity(), this.navItems);
		this.drawerLayout = (DrawerLayout)view.findViewById(R.id.layout_gallery_fragment_drawer);
		this.navList = (ListView)view.findViewById(R.id.sticker_nav_drawer);
		View header = inflater.inflate(R.layout.layout_sticker_header, null, false);
       	// The header is added as not selectable and takes position 0, which shifts every nav item
       	// down by one; hence the + 1 below and the - 1 in NavItemClickListener.
       	this.navList.addHeaderView(header, null, false);
       	this.navList.setAdapter(navListAdapter);
       	// Example: initialGroup 0 checks row 1, the first entry of navItems.
       	this.navList.setItemChecked(this.initialGroup + 1, true);
       	this.navList.setOnItemClickListener(new NavItemClickListener());
       	this.drawerLayout.setDrawerListener(new DrawerCallback());
		return view;
	}

    /**
     * Maps a clicked nav row to stickerGroups[position - 1], closing the drawer first.
     */
    class NavItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			drawerLayout.closeDrawer(navList);
            //Change the background color when opening the fragment
            if("HeartCrownPhotoEditor".equals("FontStudioOverlay")) {
                if(position == 1)
                    gridContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background_font_studio_project));
                else
                    gridContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.sticker_bar_background));
            }

			// For the same group, the grid is left as it is and keeps its scroll position.
			if (currentGroup != position - 1)
			{
				if (stickerGroups == null)
					loadStickerData();
				
				gridAdapter.setStickers(stickerGroups[position - 1]);
				
				// Returns to the top, since the previous group's scroll position does not apply to
				// the new one.
				gridView.smoothScrollToPosition(0);
				gridAdapter.notifyDataSetChanged();
			}
			currentGroup = position - 1;
		}
	}

    //The task used to cache the measured data for the toggle button, so we can make the animation for the sliding

    class MeasureTask implements Runnable
    {
        @Override
        public void run() {
            measureToggle();
        }
    }

    //Measure the toggle button to know how far it has to move with the panel

    void measureToggle()
    {
        // Example: a button at screen x 20 with width 80 gives toggleOffset 100, which
        // onDrawerSlide uses as the full shift when the drawer is open.
        int[] location = new int[2];
        StickerGalleryFragment.this.toggleButton.getLocationOnScreen(location);
        int width = StickerGalleryFragment.this.toggleButton.getWidth();

        //The offset is the right edge of the toggle button on screen
        StickerGalleryFragment.this.toggleOffset = location[0] + width;
    }

    /**
     * Any touch on the toggle, whether down, move or up, opens the drawer. Returning true consumes
     * the event, so no click follows.
     */
    class TouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            drawerLayout.openDrawer(navList);
            return true;
        }
    }

    class DrawerCallback extends DrawerLayout.SimpleDrawerListener
	{

		@Override
		public void onDrawerStateChanged(int newState) {
			if (newState == DrawerLayout.STATE_SETTLING)
			{
				if (!StickerGalleryFragment.this.drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
				}
			}
		}

		@SuppressLint("NewApi") @Override
		public void onDrawerOpened(View drawerView) {
			
		}

		/**
		 * slideOffset runs from 0 when closed to 1 when open. With toggleOffset 100 and
		 * slideOffset 0.25, the button goes to x -25, and it reaches -100 when fully open, so it
		 * moves out with the panel.
		 */
		@SuppressLint("NewApi") @Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

            //The offset is cached by the measure work. Measure again when it is not known yet

            if(toggleOffset <= 0) {
                // Covers a slide that starts before MeasureTask has run, or after it measured a
                // zero width.
                measureToggle();
            }

            StickerGalleryFragment.this.drawerOffset = -slideOffset * toggleOffset;
            //Here need to check the API version to make sure the following line will be safe
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                StickerGalleryFragment.this.toggleButton.setX(StickerGalleryFragment.this.drawerOffset);
		}

		@SuppressLint("NewApi") @Override
		public void onDrawerClosed(View drawerView) {
			super.onDrawerClosed(drawerView);
		}
	}

	/**
	 * Implemented by the host and set with setSelectionListener; it may be left null.
	 */
	public interface SelectionListener
	{
		void onSelectionCleared();
		/**
		 * Receives the picked stickers in the order they were tapped.
		 */
		void onSelectionConfirmed(StickerItem[] stickers);
	}

	class MenuClickListener implements View.OnClickListener
	{		
		/**
		 * Runs 30 s after OK. It acts only if loads are still pending, and getActivity() is checked
		 * because the fragment may be detached by then.
		 */
		class DelayedCloseTask implements Runnable
		{
			public void run() {
				if (pendingLoads > 0)
				{
					if (progressView != null)
						progressView.setVisibility(View.INVISIBLE);
					
					//Remove this fragment while loading is still pending
					if (getActivity() != null)
						getActivity().getFragmentManager().beginTransaction().remove(self).commit();
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == R.id.imb_fragment_sticker_menu)
			{
				handleMenuClick();
			}
			
			if (id == R.id.sticker_gallery_ok)
			{
                // Scheduled on every OK before the outcome is known; the task itself decides
                // whether to act.
                new Handler().postDelayed(new DelayedCloseTask(), 30000);
				
				// Clears the selection
				int len = stickerGroups.length;
				// Resets the counters in all groups, not only the visible one, so the next use
				// starts with no badges.
				for (int i = 0; i < len; i++) {
				   StickerItem[] st = stickerGroups[i];
				   for (int j = 0; j < st.length; j++) {
				      st[j].selectedCount = 0;   
				   }
				}
				
				// Copies the list before it is cleared, keeping tap order.
				StickerItem[] result = new StickerItem[selectedStickers.size()];
				for (int i = 0; i < result.length; i++)
				{
					result[i] = selectedStickers.get(i);
				}
				
				selectedStickers.clear();
				// With no listener there is nobody to take the result, so the fragment only
				// removes itself.
				if (listener == null)
					getActivity().getFragmentManager().beginTransaction().remove(self).commit();
				else
				{
					for (int i = 0; i < result.length; i++)
					{
						if (result[i].loaded)
						{
						}
					}
					
					// The selection is delivered here only when no loads are pending; otherwise it
					// is not passed on, and DelayedCloseTask may remove the fragment later.
					if (pendingLoads <= 0)
					{
						if (progressView != null)
							progressView.setVisibility(View.INVISIBLE);

						if (listener != null) {
							listener.onSelectionConfirmed(result);
						}
						else {
							getActivity().getFragmentManager().beginTransaction().remove(self).commit();
						}
					}
				}
			}
		}
	}
	
	View.OnClickListener menuClickHandler = new MenuClickListener();
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields hold the same activity. They are set here so that loadNavItems and bindGrid
		// have a context when the views are built.
		this.context = this.getActivity();
		this.activity = this.getActivity();
	}
	
	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Built once and reused on later onCreateView calls: catalog entries come first, then 11 fixed
	 * groups starting at index offset.
	 */
	void loadNavItems()
	{
		if (this.navItems == null)
		{
			StickerNavItem[] catalogItems = StickerCatalog.createStickerList(this.context);
			int offset = 0;
			if (catalogItems != null)
			{
				int len = catalogItems.length;
				// Example: 4 catalog entries give 15 slots, with the fixed groups at indexes 4 to
				// 14.
				this.navItems = new StickerNavItem[len + 11];
				for (int i = 0; i < catalogItems.length; i++) {
					this.navItems[i] = catalogItems[i];
				}
				
				offset = len;
			}
			else this.navItems = new StickerNavItem[11];
			
			this.navItems[offset + 0] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_accessory), 
					R.drawable.list_accessory, 101);
			this.navItems[offset + 1] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_cat_face), R.drawable.list_cat_face_44, 102);
			this.navItems[offset + 2] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_dog_face), R.drawable.list_dog_face, 103);
			this.navItems[offset + 3] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_emoji), R.drawable.list_emoji, 104);
			this.navItems[offset + 4] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_monster), R.drawable.list_monster, 105);
			this.navItems[offset + 5] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_glasses), R.drawable.list_glasses, 106);
			this.navItems[offset + 6] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_hat), R.drawable.list_hat_18, 107);
			this.navItems[offset + 7] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_flower_crown), R.drawable.list_flower_crown_17, 108);
			this.navItems[offset + 8] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_rainbow), R.drawable.list_rainbow_05, 109);
			this.navItems[offset + 9] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_text), R.drawable.list_text_04, 110);
			this.navItems[offset + 10] = new StickerNavItem(this.context.getString(R.string.sticker_navigation_name_list_others), R.drawable.list_other_48, 111);

			// Applies only without a catalog, where offset is 0, so indexes 9, 4 and 3 are the
			// text, monster and emoji entries.
			if (catalogItems == null)
			{
				this.navItems[9].isNew = true;
				this.navItems[4].isNew = true;
				this.navItems[3].isNew = true;
			}
		}
	}
	
	void setupViews()
	{
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	
        // gridView and gridAdapter are set together in bindGrid, so a non-null grid means the
        // adapter exists too. The cells are redrawn when the page is hidden so that the badges
        // match the StickerItem counts.
        if (this.gridView != null && !isVisibleToUser)
        {
        	this.gridAdapter.notifyDataSetChanged();
        	this.gridView.invalidateViews();
        }
    }
    
    /**
     * A count supplied by the host through setSelectedCount; it counts toward maxSelection
     * together with selectedStickers.
     */
    int selectedCount = 0;
    
    public void setSelectedCount(int count)
    {
    	this.selectedCount = count;
    	
    	if (this.headerText != null)
    	{
    		// The two ints are added before they meet the String, so 3 and 2 give 5 followed by
    		// the formatted text, not 32.
    		this.headerText.setText(this.selectedCount + selectedStickers.size() + String.format(getString(R.string.sticker_items_selected), this.maxSelection));
    	}
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindGrid needs getView(), which is only available once onCreateView has returned.
		this.bindGrid();
		this.setupViews();
		if (this.drawerLayout != null)
		{
			this.drawerLayout.postDelayed(new OpenDrawerTask(), 600);
		}
	}
	
	class OpenDrawerTask implements Runnable
	{
		public void run() {
			drawerLayout.openDrawer(navList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Stickers picked in this session, in tap order. Membership is by reference to the same
	 * StickerItem objects held in stickerGroups.
	 */
	List<StickerItem> selectedStickers = new ArrayList<StickerItem>();
	
	class DialogDismissListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// An unselected sticker is refused once the total reaches maxSelection, but a selected one
		// can still be tapped to deselect it. Example: selectedCount 10 plus 2 picks gives 12, so
		// a new pick shows the limit dialog.
		if (this.selectedCount + this.selectedStickers.size() >= this.maxSelection && this.gridAdapter.stickers[position].selectedCount == 0)
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(this.context);
			adb.setMessage(String.format(getString(R.string.sticker_choose_limit), maxSelection));
			adb.setPositiveButton("OK", new DialogDismissListener());
			adb.create().show();
		}
		else
		{
			// selectedCount only toggles between 0 and 1 here.
			if (this.gridAdapter.stickers[position].selectedCount == 0)
				this.gridAdapter.stickers[position].selectedCount++;
			else
				this.gridAdapter.stickers[position].selectedCount = 0;
			
			// Updates the tapped cell's badge directly instead of redrawing the whole grid.
			ImageView selectedBadge = (ImageView)view.findViewById(R.id.image_view_item_selected);

			if (selectedBadge.getVisibility() == View.INVISIBLE && this.gridAdapter.stickers[position].selectedCount == 1)
			{
				selectedBadge.setVisibility(View.VISIBLE);
			}
			
			StickerItem si = this.gridAdapter.stickers[position];
			
			// Removes by reference and stops at the first match, since a sticker is added only
			// when its count goes from 0 to 1 and so appears in the list at most once.
			if (this.gridAdapter.stickers[position].selectedCount != 1)
			{
				for (int i = 0; i < this.selectedStickers.size(); i++)
					if (this.selectedStickers.get(i) == si)
					{
						this.selectedStickers.remove(i);
						break;
					}
			}
			else
			{
				this.selectedStickers.add(this.gridAdapter.stickers[position]);
			}
			
			if (selectedBadge.getVisibility() == View.VISIBLE && this.gridAdapter.stickers[position].selectedCount == 0)
			{
				selectedBadge.setVisibility(View.INVISIBLE);
			}
			
			this.headerText.setText(this.selectedCount + this.selectedStickers.size() + String.format(getString(R.string.sticker_items_selected), this.maxSelection));
		}
	}
}
