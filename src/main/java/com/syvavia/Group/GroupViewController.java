/*
 * Holds static helpers for groups: conversions between notification levels and their server
 * strings, building a default group name, and RPC calls that create or edit a group or read and
 * change its notification setting. createGroup sends group.create through the app's JSON stream,
 * saves the returned group into Realm, attaches the members locally, and reports through
 * CallbackWithErrorAndGroupId. CallbackWithErrorAndGroupIdCompat is one such callback. It shows an
 * error, asks the user to confirm when the server sends a message, or opens the new group and
 * finishes the activity.
 */
package com.syvavia.Group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.UserDB;
import com.syvavia.NewGroup.NewChatCompatDialogFragment;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupViewController
{
   public static final String TAG = "THREAD_CONTROLLER";

   /**
    * The ordinals double as list row indexes in the notification dialog, so the order of these
    * constants must match the TeamNotification rows.
    */
   public enum NotificationLevel
   {
     ALL,
     LOW,
     NONE;
   }

   /**
    * Two-row counterpart used for fast chat groups. Index 0 is ALL and index 1 is NONE.
    */
   public enum ChatNotificationLevel
   {
     ALL,
     NONE;
   }

   /**
    * Only ALL carries over. Any other value, including null, becomes NONE.
    */
   public static NotificationLevel ChatNotificationLevelToNotificationLevel( ChatNotificationLevel chatlevel )
   {
      NotificationLevel lvl = NotificationLevel.NONE;
      if( chatlevel == ChatNotificationLevel.ALL )
      {
         lvl = NotificationLevel.ALL;
      }
      return lvl;
   }

   /**
    * ALL gives "all" and LOW gives "low". NONE and null both give "none".
    */
   public static String NotificationLevelToString( NotificationLevel level )
   {
      String lvl = "none";
      if( level == GroupViewController.NotificationLevel.ALL )
      {
         lvl = "all";
      }
      else if( level == GroupViewController.NotificationLevel.LOW )
      {
         lvl = "low";
      }
      return lvl;
   }

   /**
    * level must be non-null because equals is called on it. Matching is case-sensitive, so "ALL"
    * or an empty string yields NONE.
    */
   public static NotificationLevel StringToNotificationLevel( String level )
   {
      NotificationLevel lvl = NotificationLevel.NONE;
      if( level.equals( "all" ) )
      {
         lvl = NotificationLevel.ALL;
      }
      else if( level.equals( "low" ) )
      {
         lvl = NotificationLevel.LOW;
      }
      return lvl;
   }

   /**
    * Joins first names with ", ". Two users named A and B give "A, B", and a null or empty list
    * gives "".
    */
   public static String createGroupName( List<UserDB> users )
   {
      String nameFormatted = "";
      if( users != null && !users.isEmpty() )
      {
         nameFormatted = users.get( 0 ).getFirstname();
         if( users.size() > 1 )
         {
            for( int i = 1; i < users.size(); ++i )
            {
               nameFormatted += ", " + users.get( i ).getFirstname();
            }
         }
      }
      return nameFormatted;
   }

   /**
    * Same as the full overload with the group type fixed to GroupType.Private.
    */
   public static void createGroup( Realm realm, String groupName, final List<UserDB> users,
                                   String coverPhoto, boolean archiveJoinedEmail, final CallbackWithErrorAndGroupId callback )
   {
      createGroup( realm, GroupType.Private, groupName, users, coverPhoto, archiveJoinedEmail, callback );
   }

   public static void createGroup( Realm realm, int groupType, String groupName, final List<UserDB> users,
                                   String coverPhoto, boolean archiveJoinedEmail, final CallbackWithErrorAndGroupId callback )
   {
      // With no stored account the method returns without sending anything, and the callback never
      // runs.
      AccountDB account = AccountDBGetter.with().first().get();
      if( account != null )
      {
         // Member ids are sent with the current user first, followed by each selected user in list
         // order.
         final JSONArray usersArray = new JSONArray();
         usersArray.put( account.getUser().get_id() );
         for( UserDB dbUser : users )
         {
            usersArray.put( dbUser.get_id() );
         }

         HashMap<String, Object> groupToSend = new HashMap<>();
         String typeString = GroupType.toString( groupType );
         groupToSend.put( "type", typeString );

         // Name and picture are left out of the payload when empty, so only "type" is always
         // present.
         if( !TextUtils.isEmpty( groupName ) )
         {
            groupToSend.put( "name", groupName );
         }
         if( !TextUtils.isEmpty( coverPhoto ) )
         {
            groupToSend.put( "picture", coverPhoto );
         }
         JSONObject groupToSendHash = new JSONObject( groupToSend );

         AppManager apm = AppManager.getInstance();
         // Positional parameters: group fields, member id array, then the archiveJoinedEmail flag.
         apm.stream.rpcWithParametersAndStandardCallback( "group.create", new Object[] { groupToSendHash, usersArray, archiveJoinedEmail }, new  JSONStream.StandardRpcCallback() {
            @Override
            public void error( String s )
            {
               if( callback != null )
               {
                  // Failure path: success is false, the error text goes in the second argument,
                  // and there is no group id.
                  callback.run( false, s, null );
               }
            }

            @Override
            public void result( Object obj )
            {
               result( obj, null );
            }

            @Override
            public void result( Object obj, Object metaData )
            {
               // A result that is not a JSONObject is ignored, and the callback is not called.
               if( obj instanceof JSONObject )
               {
                  JSONObject json = ( JSONObject ) obj;
                  Realm realm = RealmLogger.getRealmInstance();
                  // The first transaction stores the server's group. The member list is only
                  // touched once a Group came back.
                  realm.beginTransaction();
                  Group group = Group.createOrUpdate( realm, json );
                  realm.commitTransaction();
                  if( group != null )
                  {
                     realm.beginTransaction();
                     // Adds the locally held UserDB objects plus the account's own user, and sets
                     // the count to match. For example, two selected users give a count of 3.
                     RealmList<UserDB> usersDBList = group.db.getUsers();
                     usersDBList.addAll( users );
                     AccountDB accountDb = AccountDBGetter.with().first().get();
                     usersDBList.add( accountDb.getUser() );
                     group.db.setUserCount( users.size() + 1 );

                     realm.commitTransaction();
                     if( callback != null )
                     {
                        String message = null;
                        // String.valueOf turns a null metaData into "null", so that spelling and
                        // the empty string both leave message null.
                        String metaRes = String.valueOf( metaData );
                        if( metaData != null &&
                            !"null".equalsIgnoreCase( metaRes ) &&
                            !TextUtils.isEmpty( metaRes ) )
                        {
                           message = metaRes;
                        }

                        // On success the second argument carries the server's message, not an
                        // error. A non-null value makes the compat callback ask for confirmation.
                        callback.run( true, message, group.db.get_id() );
                     }
                  }
                  // Reached whether or not a group was created, so the Realm opened above is
                  // always closed.
                  RealmLogger.closeRealm( realm );
               }
            }
         } );
      }
   }

   public static void editGroupName( String Id, String name, JSONStream.StandardRpcCallback callback )
   {
      HashMap<String, String> json = new HashMap<>();
      json.put( "name", name );
      // Sends only the name field through the general group.update call.
      editGroup( Id, json, callback );
   }

   public static void editGroup( String Id, HashMap<String, String> gData, JSONStream.StandardRpcCallback callback )
   {
      AppManager apm = AppManager.getInstance();
      // The changed fields are sent as a flat string map after the group id.
      apm.stream.rpcWithParametersAndStandardCallback( "group.update", new Object[]{Id, gData}, callback );
   }

   public static void getNotificationSettings( String groupId, JSONStream.StandardRpcCallback callback )
   {
      AppManager apm = AppManager.getInstance();
      apm.stream.rpcWithParametersAndStandardCallback( "group.getNotificationSetting", new Object[]{ groupId }, callback );
   }

   public static void setNotificationSettings( String groupId, NotificationLevel level, JSONStream.StandardRpcCallback callback )
   {
      AppManager apm = AppManager.getInstance();
      // The server receives the string form ("all", "low" or "none"), not the ordinal.
      apm.stream.rpcWithParametersAndStandardCallback( "group.setNotificationSetting", new Object[]{ groupId, NotificationLevelToString( level )}, callback );
   }

   /**
    * Result contract for createGroup. groupId is only set on success, and error holds either a
    * failure text or a success-time message.
    */
   public abstract static class CallbackWithErrorAndGroupId
   {
      public abstract void run( boolean success, String error, String groupId );
   }

   /**
    * Activity-bound callback that turns a createGroup result into UI: an error dialog, a
    * confirmation dialog or navigation.
    */
   public static class CallbackWithErrorAndGroupIdCompat extends CallbackWithErrorAndGroupId
   {
      private final BaseActivity mActivity;

      public CallbackWithErrorAndGroupIdCompat( BaseActivity activity )
      {
         mActivity = activity;
      }

      /**
       * Hook run after the user declines a group created with a message. It does nothing by
       * default.
       */
      protected void onCancelCreateGroupCompat() {}

      @Override
      public void run( boolean success, final String error, final String groupId )
      {
         final FragmentManager fm = mActivity.getSupportFragmentManager();
         // While the activity is stopped neither branch runs, so no dialog is shown and no
         // navigation happens.
         if( !success && !mActivity.isStopped() )
         {
            ErrorDialogFragment.newInstance( error ).show( fm, "com.syvavia.eko.ERROR_DIALOG" );
         }
         else if( success && !mActivity.isStopped() )
         {
            // A success message makes the user decide. Positive opens the group, and negative
            // archives it.
            if( error != null )
            {
               new NewChatCompatDialogFragment()
               {
                  @Override
                  protected CharSequence getTitle()
                  {
                     return error;
                  }

                  @Override
                  protected void onPositiveButtonClick()
                  {
                     super.onPositiveButtonClick();
                     CallbackWithErrorAndGroupIdCompat.this.navigateTo( groupId );
                     dismiss();
                  }

                  @Override
                  protected void onNegativeButtonClick()
                  {
                     super.onNegativeButtonClick();
                     Realm realm = RealmLogger.getRealmInstance();
                     // Declining archives the group that was just created, then calls the cancel
                     // hook.
                     GroupUserCollection.archiveGroup( realm, groupId, null );
                     RealmLogger.closeRealm( realm );
                     CallbackWithErrorAndGroupIdCompat.this.onCancelCreateGroupCompat();
                  }

                  // Dismissing the dialog by cancel follows the same archive path as the negative
                  // button.
                  @Override
                  public void onCancel( DialogInterface dialog )
                  {
                     super.onCancel( dialog );
                     onNegativeButtonClick();
                  }
               }.show( fm, "group.create.compat" );
            }
            else
            {
               navigateTo( groupId );
            }
         }
      }

      /**
       * Fast chat groups open their general discussion thread, and other groups open the workspace
       * screen with the group id as an extra. The group must already be in Realm, since its type
       * is read without a null check.
       */
      protected void navigateTo( String groupId )
      {
         Realm realm = RealmLogger.getRealmInstance();
         GroupDB group = GroupDBGetter.with()._idEqualTo( groupId ).get();

         Intent intent;
         if( GroupType.FAST_CHAT_GROUPS.contains( group.getGroupType() ) )
         {
            final ThreadDB threadDB = Group.getGeneralDiscussionThread( realm, groupId );
            intent = new OpenThreadIntent( mActivity ).withId( threadDB.get_id() );
         }
         else
         {
            intent = new Intent( mActivity, WorkspaceActivity.class );
            intent.putExtra( "com.syvavia.eko.GROUP_ID", groupId );
         }

         mActivity.startActivity( intent );
         // Separate method so subclasses can keep the activity open. The Realm is closed only
         // after the intent has been built and started.
         finishActivity( mActivity );
         RealmLogger.closeRealm( realm );
      }

      protected void finishActivity( Activity activity )
      {
         activity.finish();
      }
   }
}
