/*
 * Shows a single-choice dialog for picking a group's notification level, with its own OK and
 * Cancel buttons and a progress bar. newInstance packs the list resource, the current level's
 * index and the group's id and type into the fragment arguments, and onCreateDialog reads them
 * back. Fast chat groups use a two-row list (all or none), and other groups use the three
 * NotificationLevel rows. Tapping a row only records its index. OK passes that index to the
 * delegate, which can turn it back into a NotificationLevel through getNotificationLevel.
 */
package com.syvavia.Group;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
// The framework dialog: appcompat 25.3's AlertController casts the custom panel's layout params
// (LinearLayoutCompat's, from its own dialog layout) to LinearLayout's when a list and a view are both set.
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.eko.R;

public class GroupNotificationDialogFragment extends EkoDialogFragment
{
   public static final String FRAG_TAG = "com.syvavia.eko.TEAM_NOTIF_DIALOG_FRAG";
   // KEY
   private static final String ITEM_CHOICE_KEY = "choice";
   /**
    * Argument keys: newInstance writes them and onCreateDialog reads them, so both sides must use
    * the same constants.
    */
   private static final String NOTIFICATION_LEVEL = "notificationLevel";
   private static final String GROUP_ID = "groupId";
   private static final String GROUP_TYPE = "groupType";
   // ITEM
   private int itemsChoice;
   /**
    * Index of the checked row. For fast chat groups it is a ChatNotificationLevel index (0 or 1),
    * and for other groups it is a NotificationLevel ordinal (0 to 2).
    */
   private int notifLevel;
   private String groupId;
   private String groupType;

   private AlertDialog.Builder dialogBuilder;
   private Button btnOk;
   private Button btnCancel;
   private ProgressBar progressBar;

   public interface NotifSettingSelected
   {
     void setNotifOpt( GroupNotificationDialogFragment dialog, int opt );
   }

   private NotifSettingSelected delegate;

   public String getGroupId()
   {
      return groupId;
   }

   /**
    * Reads the index according to the group type. For a fast chat group, index 1 becomes
    * ChatNotificationLevel.NONE and then NotificationLevel.NONE. For other groups, index 1 is LOW.
    * An index outside the enum's range throws.
    */
   public GroupViewController.NotificationLevel getNotificationLevel(int notifLevel)
   {
      GroupViewController.NotificationLevel notification;
      if( isFastChat( groupType ) )
      {
         notification = GroupViewController.ChatNotificationLevelToNotificationLevel( GroupViewController.ChatNotificationLevel.values()[notifLevel] );
      }
      else
      {
         notification = GroupViewController.NotificationLevel.values()[notifLevel];
      }
      return notification;
   }

   public void setDelegate( NotifSettingSelected delegate )
   {
      this.delegate = delegate;
   }

   /**
    * Picks the list resource whose rows line up with the enum used for this group type.
    */
   private static int getItemsChoice( GroupDB group )
   {
      int itemsChoice = R.array.TeamNotification;
      if( isFastChat( group.getType() ) )
      {
         itemsChoice = R.array.ChatNotification;
      }
      return itemsChoice;
   }

   private static boolean isFastChat( String groupType )
   {
      int type = GroupType.parse( groupType );
      return GroupType.FAST_CHAT_GROUPS.contains( type );
   }

   public static GroupNotificationDialogFragment newInstance( GroupDB group )
   {
      GroupNotificationDialogFragment f = new GroupNotificationDialogFragment();
      Bundle args = new Bundle();
      args.putInt( ITEM_CHOICE_KEY, getItemsChoice( group ) );
      // Stores an ordinal, so "all" becomes 0, "low" 1, and any other string 2 (NONE).
      args.putInt( NOTIFICATION_LEVEL, GroupViewController.StringToNotificationLevel( group.getNotification() ).ordinal() );
      args.putString( GROUP_ID, group.get_id() );
      args.putString( GROUP_TYPE, group.getType() );
      f.setArguments( args );
      return f;
   }

   @Override
   public Dialog onCreateDialog( Bundle savedInstanceState )
   {
      itemsChoice = getArguments().getInt( ITEM_CHOICE_KEY );
      groupId = getArguments().getString( GROUP_ID );
      groupType = getArguments().getString( GROUP_TYPE );
      notifLevel = getArguments().getInt( NOTIFICATION_LEVEL );

      // Turns the three-level ordinal into a chat list row. LOW (1) and NONE (2) both become 1,
      // the chat NONE row, so the list never gets an index past its two rows.
      if( isFastChat( groupType ) )
      {
         if( notifLevel != 0 )
         {
            notifLevel = 1;
         }
      }

      dialogBuilder = new AlertDialog.Builder( getActivity() );
      LayoutInflater inflater = getActivity().getLayoutInflater();
      View dialogLayout = inflater.inflate( R.layout.noti_dialog_layout, null );
      dialogBuilder.setCancelable( false );
      // notifLevel sets the row that starts checked. The listener only overwrites notifLevel, so
      // nothing is sent until OK is pressed.
      dialogBuilder.setTitle( getString( R.string.notifications_setting ) )
        .setSingleChoiceItems( itemsChoice, notifLevel, new DialogInterface.OnClickListener()
        {
           @Override
           public void onClick( DialogInterface dialogInterface, int i )
           {
              notifLevel = i;
           }
        } );
      // The dialog has no builder buttons, so the custom layout's OK and Cancel are the only ways
      // to close it, since it is also set non-cancelable.
      dialogBuilder.setView( dialogLayout );
      progressBar = ( ProgressBar ) dialogLayout.findViewById( R.id.progress );
      btnOk = ( Button ) dialogLayout.findViewById( R.id.ok );
      btnCancel = ( Button ) dialogLayout.findViewById( R.id.cancel );
      btnOk.setTextColor( CustomNetworkValues.ThemeColor() );
      btnCancel.setTextColor( CustomNetworkValues.ThemeColor() );

      btnOk.setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View v )
         {
            // This handler swaps the buttons for the progress bar but leaves the dialog open. With
            // no delegate set it stays in that state.
            btnOk.setVisibility( View.INVISIBLE );
            btnCancel.setVisibility( View.INVISIBLE );
            progressBar.setVisibility( View.VISIBLE );
            dialogBuilder.setCancelable( false );

            if( delegate != null )
            {
               // Passes the raw list index, not a NotificationLevel.
               delegate.setNotifOpt( GroupNotificationDialogFragment.this, notifLevel );
            }
         }
      } );

      btnCancel.setOnClickListener( new View.OnClickListener() {
         @Override
         public void onClick( View v )
         {
            dismiss();
         }
      } );

      return dialogBuilder.create();
   }

   @Override
   public void onStart()
   {
     super.onStart();
   }
}
