/*
 * Builds and drives the route-guidance button bar. The constructor finds each button in the parent
 * view, sets its first icon and visibility from BNavConfig, and attaches a listener object that
 * holds this panel and calls back into it. show and hide fade the controls in and out under the
 * same config rules. applyDayNightMode redraws the icons from the shared dayMode, guidePhase and
 * speedLevel fields. Taps change those fields through cycleGuidanceSpeed, toggleRouteGuide and
 * toggleIts, which also pass the change on to the guider, the map status or the preferences.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.LocationManager;
import com.baidu.navisdk.ui.routeguide.control.MapStatusManager;
import com.baidu.navisdk.ui.routeguide.control.RecenterTimer;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;

public class RouteGuideButtonPanel extends BaseRouteGuidePanel {
   /**
    * Created by the constructor; show and hideCompass toggle it, and applyDayNightMode passes
    * dayMode to it.
    */
   private CompassView compass;
   /**
    * Its icon follows the map state, and modeState records which of three icon pairs
    * updateModeButton last set.
    */
   private ImageButton modeButton;
   /**
    * Starts invisible and is only toggled by show and hide; clicks go to RecenterButtonListener.
    */
   private ImageButton recenterButton;
   /**
    * Shown only when pRGLocateMode is 2; its icon pair is chosen by speedLevel.
    */
   private ImageButton speedButton;
   /**
    * In mode 2 its icon pair follows guidePhase; in other modes it uses one fixed pair.
    */
   private ImageButton locateButton;
   /**
    * Looked up only when pRGLocateMode is not 2, so it stays null in mode 2, and every later use
    * checks for null.
    */
   private ImageButton netRefreshButton;
   /**
    * Zoom panel whose callbacks are handled by ZoomButtonCallback.
    */
   private ZoomPanel overviewControl;
   private ProgressBar progressBar;
   /**
    * Shown at construction only while the sp_net_refresh_newbie_guide preference is true; hide and
    * setNetRefreshVisible(false) make it invisible.
    */
   LinearLayout netRefreshTip;
   private ImageView netRefreshGuide;

   /**
    * Assigned only by initRoadCondition, when road condition is enabled and locate mode is not 2;
    * it is null otherwise, and its users check for that.
    */
   private ImageButton roadConditionButton;

   /**
    * Used for animations, preferences, statistics events and toasts.
    */
   Context context;
   /**
    * Set by updateModeButton to 1, 2 or 3 for the three icon ids it accepts; any other id leaves
    * it unchanged.
    */
   int modeState;
   // simulated guidance speed step, cycles 1 -> 2 -> 3
   private int speedLevel = 1;
   // 1 = guiding, 2 = paused
   private int guidePhase = 1;
   /**
    * Picks the day or night variant of every icon. It starts true, so the constructor always sets
    * day icons. Only applyDayNightMode changes it.
    */
   private boolean dayMode = true;

   /**
    * In-memory copy of the NAVI_ITS_ON_OFF preference. initRoadCondition loads it and toggleIts
    * keeps it in step; updateRoadConditionIcon picks its icon from it.
    */
   private boolean itsEnabled = false;

   /**
    * Lets updateModeButton send its mode statistic once only: for the first of its two tracked
    * icons set while context is non-null.
    */
   private boolean firstModeStat = true;

   /**
    * Fades in only the controls that are not yet on screen. The animation is attached only when
    * isShown is false, so controls already visible do not replay it. Then each control is set
    * VISIBLE. One Animation instance is shared by all the buttons.
    */
   @Override
	protected void show() {
      Context context = this.context;
      Animation anim = JarUtils.loadAnimation(context, R.anim.nsdk_rg_btn_fade_in);
      this.compass.show();

      if (!this.modeButton.isShown()) {
         this.modeButton.setAnimation(anim);
      }
      this.modeButton.setVisibility(View.VISIBLE);

      if (!this.recenterButton.isShown()) {
         this.recenterButton.setAnimation(anim);
      }
      this.recenterButton.setVisibility(View.VISIBLE);

      if (!this.overviewControl.getPanel().isShown()) {
         this.overviewControl.getPanel().setAnimation(anim);
      }
      this.overviewControl.show();

      // With locate mode 1 and road condition enabled, the locate button stays hidden. Any other
      // combination shows it, even where initRoadCondition hid it at construction.
      if (BNavConfig.pRGLocateMode != 1 || !BNavConfig.pRGRoadConditionEnable) {
         if (!this.locateButton.isShown()) {
            this.locateButton.setAnimation(anim);
         }
         this.locateButton.setVisibility(View.VISIBLE);
      }

      // Mode 2 shows the locate icon pair for the current guidePhase and shows the speed button.
      // Other modes hide the speed button instead, and show the net refresh and road condition
      // buttons when their flags are on and the views exist.
      if (BNavConfig.pRGLocateMode == 2) {
         if (1 == this.guidePhase) {
            this.locateButton.setImageDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(2130837606)
                  : JarUtils.getResources().getDrawable(2130837607));
         } else {
            this.locateButton.setImageDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(2130837608)
                  : JarUtils.getResources().getDrawable(2130837609));
         }
         if (!this.speedButton.isShown()) {
            this.speedButton.setAnimation(anim);
         }
         this.speedButton.setVisibility(View.VISIBLE);
      } else {
         this.speedButton.setVisibility(View.INVISIBLE);

         if (BNavConfig.pRGNetRefreshEnable && this.netRefreshButton != null) {
            if (!this.netRefreshButton.isShown()) {
               this.netRefreshButton.setAnimation(anim);
            }
            this.netRefreshButton.setVisibility(View.VISIBLE);
         }

         if (BNavConfig.pRGRoadConditionEnable && this.roadConditionButton != null) {
            if (!this.roadConditionButton.isShown()) {
               this.roadConditionButton.setAnimation(anim);
            }
            this.roadConditionButton.setVisibility(View.VISIBLE);
         }
      }

      super.show();
   }

   /**
    * Mirrors show with the fade-out animation. The animation is attached only to controls that are
    * currently shown, and each control is set INVISIBLE, not GONE, so it keeps its layout space.
    */
   @Override
	protected void hide() {
      Context context = this.context;
      Animation anim = JarUtils.loadAnimation(context, R.anim.nsdk_rg_btn_fade_out);

      if (this.overviewControl.getPanel().isShown()) {
         this.overviewControl.getPanel().setAnimation(anim);
      }
      this.overviewControl.hide();

      if (this.modeButton.isShown()) {
         this.modeButton.setAnimation(anim);
      }
      this.modeButton.setVisibility(View.INVISIBLE);

      if (this.recenterButton.isShown()) {
         this.recenterButton.setAnimation(anim);
      }
      this.recenterButton.setVisibility(View.INVISIBLE);

      if (BNavConfig.pRGLocateMode != 1 || !BNavConfig.pRGRoadConditionEnable) {
         if (this.locateButton.isShown()) {
            this.locateButton.setAnimation(anim);
         }
         this.locateButton.setVisibility(View.INVISIBLE);
      }

      // The speed button is always set INVISIBLE but is animated only in mode 2, the one mode in
      // which show makes it visible.
      if (BNavConfig.pRGLocateMode == 2 && this.speedButton.isShown()) {
         this.speedButton.setAnimation(anim);
      }
      this.speedButton.setVisibility(View.INVISIBLE);

      // The tip is hidden together with its button. Both must be non-null, which holds only
      // outside mode 2.
      if (BNavConfig.pRGNetRefreshEnable && this.netRefreshButton != null
            && this.netRefreshTip != null) {
         if (this.netRefreshButton.isShown()) {
            this.netRefreshButton.setAnimation(anim);
         }
         if (this.netRefreshTip.isShown()) {
            this.netRefreshTip.setAnimation(anim);
         }

         this.netRefreshButton.setVisibility(View.INVISIBLE);
         this.netRefreshTip.setVisibility(View.INVISIBLE);
      }

      if (BNavConfig.pRGRoadConditionEnable && this.roadConditionButton != null) {
         if (this.roadConditionButton.isShown()) {
            this.roadConditionButton.setAnimation(anim);
         }
         this.roadConditionButton.setVisibility(View.INVISIBLE);
      }

      super.hide();
   }

   public void onStop() {
   }

   /**
    * The flag is stored before the null check, so later redraws from show, the toggles and
    * updateRoadConditionIcon use it even if this redraw is skipped.
    */
   public void applyDayNightMode(boolean dayMode) {
      this.dayMode = dayMode;

      // The whole redraw is skipped if any of the five core views is null. The speed, net refresh
      // and road condition buttons are checked one by one below.
      if ((this.compass != null) && (this.modeButton != null) && (this.locateButton != null)
            && (this.overviewControl != null) && (this.recenterButton != null)) {

         // The mode icon follows the state machine: Car3D, North2D, and BrowseMap or SpaceSearch
         // each map to one icon pair. Any other state keeps the current image but still gets the
         // new background.
         String state = RouteGuideFSM.getInstance().getCurrentState();

         this.modeButton.setBackgroundDrawable(dayMode ? JarUtils.getResources().getDrawable(
               2130837512) : JarUtils.getResources().getDrawable(
               2130837511));

         this.recenterButton.setBackgroundDrawable(dayMode ? JarUtils
               .getResources().getDrawable(2130837512)
               : JarUtils.getResources()
                     .getDrawable(2130837511));

         if ("Car3D".equals(state))
            this.modeButton.setImageDrawable(dayMode ? JarUtils.getResources()
                  .getDrawable(2130837637) : JarUtils
                  .getResources().getDrawable(2130837638));
         else if ("North2D".equals(state))
            this.modeButton.setImageDrawable(dayMode ? JarUtils.getResources()
                  .getDrawable(2130837658) : JarUtils
                  .getResources().getDrawable(2130837659));
         else if (("BrowseMap".equals(state)) || ("SpaceSearch".equals(state)))
            this.modeButton.setImageDrawable(dayMode ? JarUtils.getResources()
                  .getDrawable(2130837649) : JarUtils
                  .getResources().getDrawable(
                        2130837650));

         this.locateButton.setBackgroundDrawable(dayMode ? JarUtils
               .getResources().getDrawable(2130837512)
               : JarUtils.getResources()
                     .getDrawable(2130837511));

         // The locate icon uses the same choice as toggleRouteGuide in mode 2: the first pair for
         // guidePhase 1, the second otherwise. Other modes use the fixed pair.
         if (BNavConfig.pRGLocateMode == 2) {
            if (1 == this.guidePhase) {
               this.locateButton.setImageDrawable(dayMode ? JarUtils
                     .getResources().getDrawable(2130837606)
                     : JarUtils.getResources().getDrawable(
                           2130837607));
            } else {
               this.locateButton.setImageDrawable(dayMode ? JarUtils
                     .getResources().getDrawable(2130837608)
                     : JarUtils.getResources().getDrawable(
                           2130837609));
            }
         } else {
            this.locateButton.setImageDrawable(dayMode ? JarUtils
                  .getResources().getDrawable(2130837652)
                  : JarUtils.getResources().getDrawable(
                        2130837653));
         }

         this.overviewControl.setDayMode(dayMode);

         if (this.speedButton != null) {
            this.speedButton.setBackgroundDrawable(dayMode ? JarUtils
                  .getResources().getDrawable(2130837512)
                  : JarUtils.getResources()
                        .getDrawable(2130837511));

            // Uses the same pair cycleGuidanceSpeed set for this level; a speedLevel outside 1 to
            // 3 leaves the image unchanged.
            switch (this.speedLevel) {
               case 1:
                  this.speedButton.setImageDrawable(dayMode ? JarUtils.getResources()
                                                            .getDrawable(
                                                                  2130837683) :
                                                        JarUtils.getResources().getDrawable(
                                                              2130837684));
                  break;
               case 2:
                  this.speedButton.setImageDrawable(dayMode ? JarUtils.getResources()
                                                            .getDrawable(
                                                                  2130837685) :
                                                        JarUtils.getResources().getDrawable(
                                                              2130837686));
                  break;
               case 3:
                  this.speedButton.setImageDrawable(dayMode ? JarUtils.getResources()
                                                            .getDrawable(
                                                                  2130837687) :
                                                        JarUtils.getResources().getDrawable(
                                                              2130837688));
            }
         }

         if (BNavConfig.pRGNetRefreshEnable && this.netRefreshButton != null) {
            this.netRefreshButton.setBackgroundDrawable(dayMode ? JarUtils
                  .getResources().getDrawable(2130837512)
                  : JarUtils.getResources()
                        .getDrawable(2130837511));

            this.netRefreshButton.setImageDrawable(dayMode ? JarUtils
                  .getResources().getDrawable(
                        2130837655) : JarUtils
                  .getResources().getDrawable(
                        2130837657));
         }

         if (BNavConfig.pRGRoadConditionEnable
               && this.roadConditionButton != null) {
            this.roadConditionButton.setBackgroundDrawable(dayMode ? JarUtils
                  .getResources().getDrawable(2130837512)
                  : JarUtils.getResources()
                        .getDrawable(2130837511));
            // updateRoadConditionIcon reads this.dayMode, which is why the field is assigned at
            // the top of this method.
            updateRoadConditionIcon();
         }

         this.compass.setDayMode(dayMode);
      }
   }

   public void setModeButtonVisible(boolean v) {
      if (v)
         this.modeButton.setVisibility(View.VISIBLE);
      else {
         this.modeButton.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Does nothing when road condition is enabled with locate mode 1, which keeps the locate button
    * hidden there. Unlike hide, false here uses GONE, so the button also gives up its layout
    * space.
    */
   public void setLocateButtonVisible(boolean v) {
      if ((BNavConfig.pRGRoadConditionEnable)
            && (BNavConfig.pRGLocateMode == 1)) {
         return;
      }

      if (this.locateButton != null) {
         if (v)
            this.locateButton.setVisibility(View.VISIBLE);
         else
            this.locateButton.setVisibility(View.GONE);
      }
   }

   /**
    * Hiding the button also hides its tip, but showing it leaves the tip as it was.
    */
   public void setNetRefreshVisible(boolean v) {
      if (this.netRefreshButton != null) {
         if (v)
            this.netRefreshButton.setVisibility(View.VISIBLE);
         else {
            this.netRefreshButton.setVisibility(View.INVISIBLE);
            if (this.netRefreshTip != null) {
               this.netRefreshTip.setVisibility(View.INVISIBLE);
            }
         }
      }
   }

   public void setRoadConditionVisible(boolean v) {
      if (this.roadConditionButton != null) {
         if (v)
            this.roadConditionButton.setVisibility(View.VISIBLE);
         else
            this.roadConditionButton.setVisibility(View.INVISIBLE);
      }
   }

   public void setZoomPanelEnabled(boolean enabled) {
      if (this.overviewControl != null) {
         this.overviewControl.setEnabled(enabled);
      }
   }

   /**
    * Reached from LocateButtonListener outside SpaceSearch when the mode is not 2. It logs the
    * statistic and starts the recenter timer at 60000, after the listener has already started it
    * at 5000.
    */
   void scheduleRecenter(Context context) {
      BNStatisticsManager.onEvent(context, "10139", "10139");
      RecenterTimer.getInstance().start(60000);
   }

   /**
    * LocateButtonListener calls this in the SpaceSearch state. The body is empty, so such a tap
    * only restarts the recenter timer.
    */
   final void onSpaceSearchLocate() {
   }

   /**
    * Moves the map to the last known location. It zeroes overlook and both offsets on the current
    * MapStatus, sets rotation to 1, converts the point with JNITools.LL2MC, and applies the result
    * with 300 as the second argument to setMapStatus.
    */
   final void recenterMap() {
      GeoPoint p = LocationManager.getInstance().getLastGeoPoint();
      MapStatus ms = MapStatusManager.getInstance().getMapStatus();
      // With no MapStatus there is nothing to update, so the location is not used.
      if (ms == null) {
         return;
      }

      int rotation = 1;
      int overlook = 0;
      long xoffs = 0L;
      long yoffs = 0L;
      ms._Rotation = rotation;
      ms._Overlooking = overlook;
      ms._Xoffset = xoffs;
      ms._Yoffset = yoffs;

      // The E6 values are divided by 100000.0 before LL2MC. For example, a longitude E6 of
      // 11640000 becomes 116.4, and the MCx and MCy ints read from the returned Bundle become the
      // new center.
      double x = p.getLongitudeE6() / 100000.0;
      double y = p.getLatitudeE6() / 100000.0;
      Bundle mcBundle = JNITools.LL2MC(x, y);
      ms._CenterPtX = mcBundle.getInt("MCx");
      ms._CenterPtY = mcBundle.getInt("MCy");
      MapStatusManager.getInstance().setMapStatus(ms, 300);
   }

   private void hideCompass() {
      this.compass.hide();
   }

   private void hideOverview() {
      this.overviewControl.hide();
   }

   /**
    * Hides only the compass and the zoom panel; the buttons keep their current visibility.
    */
   public void hideOverlays() {
      hideCompass();
      hideOverview();
   }

   /**
    * Advances speedLevel 1 to 2 to 3 and back to 1. It passes 20, then 40, then -60 to
    * setGuidanceSpeed, and switches to the icon pair applyDayNightMode uses for the new level. Any
    * other level does nothing.
    */
   final void cycleGuidanceSpeed() {
      switch (this.speedLevel) {
         case 1:
            BNRouteGuider.getInstance().setGuidanceSpeed(20);
            this.speedButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
                  2130837685) : JarUtils.getResources()
                  .getDrawable(2130837686));
            this.speedLevel = 2;
            break;
         case 2:
            BNRouteGuider.getInstance().setGuidanceSpeed(40);
            this.speedButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
                  2130837687) : JarUtils.getResources()
                  .getDrawable(2130837688));
            this.speedLevel = 3;
            break;
         case 3:
            BNRouteGuider.getInstance().setGuidanceSpeed(-60);
            this.speedButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
                  2130837683) : JarUtils.getResources().getDrawable(
                  2130837684));
            this.speedLevel = 1;
      }
   }

   /**
    * Flips guidePhase between 1 and 2. From 1 it pauses guidance, shows the second icon pair and
    * logs one statistic. From 2 it resumes guidance, restores the first pair and logs another. Any
    * other phase value is ignored.
    */
   void toggleRouteGuide(Context context) {
      if (1 == this.guidePhase) {
         BNStatisticsManager.onEvent(context, "10116", "10116");
         BNRouteGuider.getInstance().pauseRouteGuide();
         this.locateButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
               2130837608) : JarUtils.getResources().getDrawable(
               2130837609));
         this.guidePhase = 2;
      } else if (2 == this.guidePhase) {
         BNStatisticsManager.onEvent(context, "10117", "10117");
         BNRouteGuider.getInstance().resumeRouteGuide();
         this.locateButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
               2130837606) : JarUtils.getResources().getDrawable(
               2130837607));
         this.guidePhase = 1;
      }
   }

   /**
    * Turns traffic on only when both itsEnabled and the NAVI_ITS_ON_OFF preference are false, and
    * off only when both are true. If they disagree, neither branch changes anything. Every call
    * still logs the general statistic and redraws the icon from itsEnabled.
    */
   final void toggleIts() {
      if ((itsEnabled) || (PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false))) {
         if ((itsEnabled) && (PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false))) {
            MapStatusManager.getInstance().showTraffic(false);
            PreferenceHelper.getInstance(context).putBoolean("NAVI_ITS_ON_OFF", false);
            itsEnabled = false;
            TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.rg_its_off));
            BNStatisticsManager.onEvent(context, "10154", "10154");
         }
      } else {
         // Switching on needs a network. Without one, a toast shows the network error and
         // itsEnabled stays false, so the icon stays in the off state.
         if (NetworkUtils.isNetworkAvailable(context)) {
            // setTrafficEnabled is called only when switching on; switching off only calls
            // showTraffic(false).
            MapStatusManager.getInstance().setTrafficEnabled(true);
            MapStatusManager.getInstance().showTraffic(true);
            PreferenceHelper.getInstance(context).putBoolean("NAVI_ITS_ON_OFF", true);
            itsEnabled = true;
            TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.rg_its_on));
            BNStatisticsManager.onEvent(context, "10153", "10153");
         } else {
            TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(R.string.rg_network_error));
            itsEnabled = false;
         }
      }
      BNStatisticsManager.onEvent(context, "10152", "10152");
      updateRoadConditionIcon();
   }

   /**
    * Called by the constructor only outside mode 2, and returns at once unless road condition is
    * enabled. It seeds itsEnabled from the saved preference (false when unset), logs the on or off
    * statistic to match, draws the icon, and attaches the click listener.
    */
   private void initRoadCondition(View rootView) {
      if (!BNavConfig.pRGRoadConditionEnable) {
         return;
      }
      this.roadConditionButton = ((ImageButton)rootView.findViewById(R.id.menu_same_city));
      itsEnabled = PreferenceHelper.getInstance(context).getBoolean("NAVI_ITS_ON_OFF", false);
      if (itsEnabled) {
         BNStatisticsManager.onEvent(context, "10153", "10153");
      } else {
         BNStatisticsManager.onEvent(context, "10154", "10154");
      }
      updateRoadConditionIcon();
      this.roadConditionButton.setOnClickListener(new RoadConditionButtonListener(this));
      // locateButton is already assigned when the constructor calls this, so hiding it here is
      // safe. In this layout the locate button starts hidden.
      locateButton.setVisibility(View.INVISIBLE);
   }

   /**
    * Does nothing until initRoadCondition has assigned the button, so it is harmless in mode 2 or
    * when road condition is off.
    */
   private void updateRoadConditionIcon() {
      if (this.roadConditionButton != null) {
         if (itsEnabled) {
            this.roadConditionButton.setImageDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(2130837528) :
                  JarUtils
                  .getResources().getDrawable(2130837529));
         } else {
            this.roadConditionButton.setImageDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(2130837526) :
                  JarUtils
                  .getResources()
                  .getDrawable(2130837527));
         }
      }
   }

   /**
    * Accepts one of three day-variant ids, sets the matching day or night pair, and stores
    * modeState 1, 2 or 3; any other id is ignored. For the first two ids, the first call with a
    * non-null context logs a statistic chosen by the locate mode, and clearing firstModeStat stops
    * any repeat.
    */
   public void updateModeButton(int resId) {
      if (resId == 2130837637) {
         this.modeButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(2130837637)
               : JarUtils.getResources().getDrawable(2130837638));
         this.modeState = 1;
         if (firstModeStat && context != null) {
            if (BNavConfig.pRGLocateMode == 2) {
               BNStatisticsManager.onEvent(context, "10123", "10123");
            } else {
               BNStatisticsManager.onEvent(context, "10129", "10129");
            }
            firstModeStat = false;
         }
      } else if (resId == 2130837658) {
         this.modeButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(2130837658)
               : JarUtils.getResources().getDrawable(2130837659));
         this.modeState = 2;
         if (firstModeStat && context != null) {
            if (BNavConfig.pRGLocateMode == 2) {
               BNStatisticsManager.onEvent(context, "10121", "10121");
            } else {
               BNStatisticsManager.onEvent(context, "10127", "10127");
            }
            firstModeStat = false;
         }
      } else if (resId == 2130837649) {
         this.modeButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(2130837649)
               : JarUtils.getResources().getDrawable(2130837650));
         this.modeState = 3;
      }
   }

   /**
    * Looks up every view in parent and sets the first icons, visibility and listeners. Each
    * listener holds this panel. The icons are always day variants, because dayMode starts true.
    */
   public RouteGuideButtonPanel(Context context, View parent, PanelCallback callback) {
      this.context = context;
      this.callback = callback;
      this.compass = new CompassView(context, parent);
      this.modeButton = ((ImageButton) parent.findViewById(R.id.menu_magnet_mode));
      this.modeButton.setVisibility(View.INVISIBLE);
      this.progressBar = (ProgressBar) parent.findViewById(R.id.menu_magnet_mode_progress);
      this.progressBar.setVisibility(View.GONE);

      this.modeButton.setOnClickListener(new ModeButtonListener(this, context));
      this.overviewControl = new ZoomPanel(context, parent);
      this.overviewControl.getPanel().setVisibility(View.INVISIBLE);
      this.overviewControl.setListener(new ZoomButtonCallback(this));

      this.locateButton = ((ImageButton) parent.findViewById(R.id.menu_location_button));
      this.locateButton.setOnClickListener(new LocateButtonListener(this, context));
      // Mode 2 starts with the guidePhase 1 pair, since guidePhase starts at 1 and
      // toggleRouteGuide expects it.
      if (BNavConfig.pRGLocateMode == 2)
         this.locateButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
               2130837606) : JarUtils.getResources().getDrawable(
               2130837607));
      else {
         this.locateButton.setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
               2130837652) : JarUtils.getResources().getDrawable(
               2130837653));
      }

      // Only mode 2 shows the locate button at once; other modes leave it for show.
      if (BNavConfig.pRGLocateMode == 2) {
         this.locateButton.setVisibility(View.VISIBLE);
      } else {
         this.locateButton.setVisibility(View.INVISIBLE);
      }

      this.speedButton = ((ImageButton) parent.findViewById(R.id.menu_locate_mode));
      this.speedButton
            .setImageDrawable(this.dayMode ? JarUtils.getResources().getDrawable(
                  2130837683) : JarUtils.getResources().getDrawable(
                  2130837684));

      this.speedButton.setOnClickListener(new SpeedButtonListener(this, context));
      // The net refresh and road condition views are looked up only in the else branch, so they
      // stay null in mode 2.
      if (BNavConfig.pRGLocateMode == 2) {
         this.speedButton.setVisibility(View.VISIBLE);
      } else {
         this.speedButton.setVisibility(View.INVISIBLE);
         this.netRefreshButton = ((ImageButton) parent.findViewById(R.id.menu_net_refresh));
         this.netRefreshTip = ((LinearLayout) parent.findViewById(R.id.menu_net_refresh_tip));
         this.netRefreshGuide = ((ImageView) parent.findViewById(R.id.menu_net_refresh_guide));
         if (BNavConfig.pRGNetRefreshEnable) {
            this.netRefreshButton.setBackgroundDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(2130837512)
                  : JarUtils.getResources()
                        .getDrawable(2130837511));
            this.netRefreshButton.setImageDrawable(this.dayMode ? JarUtils
                  .getResources().getDrawable(
                        2130837655) : JarUtils
                  .getResources().getDrawable(
                        2130837657));
            this.netRefreshButton.setVisibility(View.VISIBLE);

            // The newbie tip is shown while this preference is true, which is also its value when
            // never set. The tip's guide view gets a listener holding the same PreferenceHelper.
            final PreferenceHelper prefHelper = PreferenceHelper.getInstance(context.getApplicationContext());
            boolean showNet = prefHelper.getBoolean("sp_net_refresh_newbie_guide",true);
            if (showNet) {
               this.netRefreshTip.setVisibility(View.VISIBLE);

               netRefreshGuide.setOnClickListener(new NetRefreshGuideListener(this, prefHelper));
            }

            this.netRefreshButton.setOnClickListener(new RouteReplanListener(this));
         } else {
            this.netRefreshButton.setVisibility(View.INVISIBLE);
            this.netRefreshTip.setVisibility(View.INVISIBLE);
         }
         // Must run after locateButton is assigned, because initRoadCondition hides it.
         initRoadCondition(parent);
      }
      // Looked up last and always starts hidden; only show makes it visible.
      this.recenterButton = ((ImageButton) parent.findViewById(R.id.menu_recenter_button));
      this.recenterButton.setOnClickListener(new RecenterButtonListener(this));

      this.recenterButton.setVisibility(View.INVISIBLE);
   }
}
