/*
 * Routes schema, object-creation, copy, insert and JSON work for 48 model classes to the matching
 * per-class proxy class, so shared code can handle any registered model through one mediator
 * object. Each operation takes either a requested Class or the class recovered from an instance,
 * compares it against the model classes one at a time with equals, and forwards its arguments
 * unchanged to that class's static proxy method. Results are cast back to the requested type. The
 * only state is MODEL_CLASSES, built once when the class initializes and exposed read-only. A
 * class that matches no branch ends in the exception returned by getMissingProxyClassException.
 */
package io.realm;

import android.util.JsonReader;

import com.syvavia.Models.AccountDB;
import com.syvavia.Models.AppNavigationItemDB;
import com.syvavia.Models.AssigneeDB;
import com.syvavia.Models.CallUserDB;
import com.syvavia.Models.CommendationDB;
import com.syvavia.Models.CommendationTypeDB;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.Models.DeviceDB;
import com.syvavia.Models.FormDB;
import com.syvavia.Models.FormFieldItemDB;
import com.syvavia.Models.FormFieldItemMetaDB;
import com.syvavia.Models.FormFieldItemOption;
import com.syvavia.Models.FormResponseDB;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.Models.LeaderboardUserDB;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.PollDB;
import com.syvavia.Models.PollOptionDB;
import com.syvavia.Models.PollResponseDB;
import com.syvavia.Models.RealmDate;
import com.syvavia.Models.RealmKeyValue;
import com.syvavia.Models.RealmKeyValueArray;
import com.syvavia.Models.RealmKeyValueObject;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.TagDB;
import com.syvavia.Models.TagTypeDB;
import com.syvavia.Models.TaskDB;
import com.syvavia.Models.TaskKeyValue;
import com.syvavia.Models.TaskUserDB;
import com.syvavia.Models.ThreadAttachmentDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadImage;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.Models.UploadMediaDB;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.UserProfileFieldDB;
import com.syvavia.common.model.GsonCacheDB;
import com.syvavia.contacts.model.ContactDB;
import com.syvavia.contacts.model.ContactIndexDB;
import com.syvavia.contacts.model.ContactIndexListDB;
import com.syvavia.crypto.kms.DEK;
import com.syvavia.crypto.kms.KEK;
import com.syvavia.push.model.GcmToken;
import com.syvavia.thread_.model.MetaDB;
import com.syvavia.voip.model.VoipCallDB;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks this mediator as a Realm module, and it extends RealmProxyMediator, so callers reach every
 * method below through the base type without naming a model class. The class declares no instance
 * fields, so one instance can serve any number of callers, and everything it knows about models is
 * fixed in the static set and the hard-coded chains below.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed registry of the 48 model classes this mediator accepts, and the same object
     * getModelClasses hands out on every call. It is a HashSet underneath, so its iteration order
     * does not follow the order of the add calls below, and nothing may depend on that order.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // During class initialization the mutable set is reachable only through this local
        // variable. Once it is wrapped at the end of the block, no code holds a reference that
        // could change it, so the registry stays fixed for the life of the class.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // Adding a class here alone is not enough. Each dispatch method below compares against its
        // own hard-coded list, so a class present in this set but absent from one chain would pass
        // registration and then reach getMissingProxyClassException when that one operation runs
        // for it.
        modelClasses.add(CallUserDB.class);
        modelClasses.add(RealmKeyValueObject.class);
        modelClasses.add(DeviceDB.class);
        modelClasses.add(ContactDB.class);
        modelClasses.add(ContactIndexListDB.class);
        modelClasses.add(NetworkDB.class);
        modelClasses.add(ThreadImage.class);
        modelClasses.add(GroupDB.class);
        modelClasses.add(PollDB.class);
        modelClasses.add(FormFieldItemMetaDB.class);
        modelClasses.add(CommendationDB.class);
        modelClasses.add(UserProfileFieldDB.class);
        modelClasses.add(TaskDB.class);
        modelClasses.add(RealmKeyValueArray.class);
        modelClasses.add(GroupUserDB.class);
        // The adds follow the same order as the branches of the dispatch chains, which makes it
        // easy to check by eye that a class appears in both places. A Set silently absorbs a
        // repeated add, so a duplicated line here would not change the set's size and would go
        // unnoticed.
        modelClasses.add(KEK.class);
        modelClasses.add(DepartmentsDB.class);
        modelClasses.add(FormFieldItemOption.class);
        modelClasses.add(ContactIndexDB.class);
        modelClasses.add(DEK.class);
        modelClasses.add(FormDB.class);
        modelClasses.add(TaskUserDB.class);
        modelClasses.add(MetaDB.class);
        modelClasses.add(GcmToken.class);
        modelClasses.add(RealmString.class);
        modelClasses.add(UnlockBoardDB.class);
        modelClasses.add(LeaderboardUserDB.class);
        modelClasses.add(TaskKeyValue.class);
        modelClasses.add(UserDB.class);
        modelClasses.add(ThreadAttachmentDB.class);
        modelClasses.add(MessageDB.class);
        modelClasses.add(CommendationTypeDB.class);
        modelClasses.add(TagDB.class);
        modelClasses.add(AppNavigationItemDB.class);
        modelClasses.add(UploadMediaDB.class);
        modelClasses.add(FormFieldItemDB.class);
        modelClasses.add(RealmKeyValue.class);
        modelClasses.add(TagTypeDB.class);
        modelClasses.add(PollResponseDB.class);
        modelClasses.add(AssigneeDB.class);
        modelClasses.add(AccountDB.class);
        modelClasses.add(FormResponseDB.class);
        modelClasses.add(ThreadDB.class);
        modelClasses.add(GsonCacheDB.class);
        modelClasses.add(PollOptionDB.class);
        modelClasses.add(RealmDate.class);
        modelClasses.add(VoipCallDB.class);
        modelClasses.add(FormTemplateDB.class);
        // With the unmodifiable wrapper, any add, remove or clear through the returned set throws
        // UnsupportedOperationException. Code that receives the set from getModelClasses therefore
        // cannot alter which classes the mediator reports.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates the storage table for one model class by handing sharedRealm to that class's proxy
     * initTable method and returning the proxy's Table as is. Beyond choosing the proxy, this
     * method adds no logic of its own: no caching and no check for an existing table.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // checkClass from the base mediator runs before any comparison, so whatever it enforces on
        // clazz applies before a branch is picked. The chain itself relies on Class.equals, which
        // for Class objects is identity, so two Class values match only if they are the very same
        // class.
        checkClass(clazz);

        // Matching is exact. A subclass of a model class, including a proxy subclass, is not equal
        // to the model class and is matched by no branch. Example: passing TaskDB.class fails 12
        // comparisons, CallUserDB through UserProfileFieldDB, and matches on the 13th.
        if (clazz.equals(CallUserDB.class)) {
            // Each branch calls a static method, so no proxy object is created for table work.
            // Only newInstance below ever constructs a proxy.
            return CallUserDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return RealmKeyValueObjectRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(DeviceDB.class)) {
            return DeviceDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ContactDB.class)) {
            return ContactDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return ContactIndexListDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(NetworkDB.class)) {
            return NetworkDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ThreadImage.class)) {
            return ThreadImageRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GroupDB.class)) {
            return GroupDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PollDB.class)) {
            return PollDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return FormFieldItemMetaDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CommendationDB.class)) {
            return CommendationDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return UserProfileFieldDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TaskDB.class)) {
            return TaskDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return RealmKeyValueArrayRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GroupUserDB.class)) {
            return GroupUserDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(KEK.class)) {
            // Order in the chain affects speed only. Because equals is identity, at most one
            // branch can match a given clazz, so reordering branches changes how many comparisons
            // a class costs but never which proxy is chosen. A class listed twice would only ever
            // reach its first branch.
            return KEKRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(DepartmentsDB.class)) {
            return DepartmentsDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return FormFieldItemOptionRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ContactIndexDB.class)) {
            return ContactIndexDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(DEK.class)) {
            return DEKRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormDB.class)) {
            return FormDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TaskUserDB.class)) {
            return TaskUserDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(MetaDB.class)) {
            return MetaDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GcmToken.class)) {
            return GcmTokenRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return UnlockBoardDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return LeaderboardUserDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TaskKeyValue.class)) {
            return TaskKeyValueRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(UserDB.class)) {
            // The proxy receives the same sharedRealm the caller passed. Any failure inside
            // initTable propagates straight out of this method, because none of the branches catch
            // anything.
            return UserDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return ThreadAttachmentDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(MessageDB.class)) {
            return MessageDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return CommendationTypeDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TagDB.class)) {
            return TagDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return AppNavigationItemDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(UploadMediaDB.class)) {
            return UploadMediaDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return FormFieldItemDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmKeyValue.class)) {
            return RealmKeyValueRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TagTypeDB.class)) {
            return TagTypeDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PollResponseDB.class)) {
            return PollResponseDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(AssigneeDB.class)) {
            return AssigneeDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(AccountDB.class)) {
            return AccountDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormResponseDB.class)) {
            return FormResponseDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ThreadDB.class)) {
            return ThreadDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GsonCacheDB.class)) {
            return GsonCacheDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PollOptionDB.class)) {
            return PollOptionDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RealmDate.class)) {
            return RealmDateRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(VoipCallDB.class)) {
            return VoipCallDBRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FormTemplateDB.class)) {
            // The chain is linear, so the cost of finding a class grows with its position.
            // FormTemplateDB, listed last, is reached only after 47 failed equals calls, while
            // CallUserDB matches on the first.
            return FormTemplateDBRealmProxy.initTable(sharedRealm);
        } else {
            // getMissingProxyClassException returns the exception instead of throwing it, so this
            // throw is what ends the method. It also satisfies Java's rule that every path must
            // either return a Table or exit abruptly.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the schema description of one model class inside realmSchema by delegating to that
     * class's proxy. The RealmObjectSchema comes straight from the proxy. This method neither
     * caches it nor checks whether realmSchema already holds an entry for the class.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        // Uses the same checkClass-then-compare pattern as createTable, so both methods accept the
        // same listed classes. A class must appear in both chains for its schema and its table to
        // be set up through this mediator.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // Only realmSchema is forwarded. Which fields and links end up in the schema is
            // decided entirely by the proxy, so changing a model's persisted shape means changing
            // its proxy, not this dispatch.
            return CallUserDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return RealmKeyValueObjectRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(DeviceDB.class)) {
            return DeviceDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ContactDB.class)) {
            return ContactDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return ContactIndexListDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(NetworkDB.class)) {
            return NetworkDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ThreadImage.class)) {
            return ThreadImageRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GroupDB.class)) {
            return GroupDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PollDB.class)) {
            return PollDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return FormFieldItemMetaDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CommendationDB.class)) {
            return CommendationDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return UserProfileFieldDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TaskDB.class)) {
            return TaskDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return RealmKeyValueArrayRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GroupUserDB.class)) {
            return GroupUserDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(KEK.class)) {
            return KEKRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(DepartmentsDB.class)) {
            return DepartmentsDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return FormFieldItemOptionRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ContactIndexDB.class)) {
            return ContactIndexDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(DEK.class)) {
            // Short names such as DEK are matched like any other entry, and their branches carry
            // no special handling. Editing one branch affects only that class's schema creation.
            return DEKRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormDB.class)) {
            return FormDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TaskUserDB.class)) {
            return TaskUserDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(MetaDB.class)) {
            return MetaDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GcmToken.class)) {
            return GcmTokenRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return UnlockBoardDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return LeaderboardUserDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TaskKeyValue.class)) {
            return TaskKeyValueRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(UserDB.class)) {
            return UserDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return ThreadAttachmentDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(MessageDB.class)) {
            return MessageDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return CommendationTypeDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TagDB.class)) {
            return TagDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return AppNavigationItemDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(UploadMediaDB.class)) {
            return UploadMediaDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return FormFieldItemDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmKeyValue.class)) {
            return RealmKeyValueRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TagTypeDB.class)) {
            return TagTypeDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PollResponseDB.class)) {
            return PollResponseDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(AssigneeDB.class)) {
            return AssigneeDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(AccountDB.class)) {
            return AccountDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormResponseDB.class)) {
            return FormResponseDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ThreadDB.class)) {
            return ThreadDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GsonCacheDB.class)) {
            return GsonCacheDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PollOptionDB.class)) {
            return PollOptionDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RealmDate.class)) {
            return RealmDateRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(VoipCallDB.class)) {
            return VoipCallDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FormTemplateDB.class)) {
            // As the last branch, FormTemplateDB costs the most comparisons here as well. Example:
            // 47 unequal checks run before its proxy is called.
            return FormTemplateDBRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            // Any class that passes checkClass but is not listed in this chain lands here. The
            // exception comes from the base mediator, so its type and message are the same as in
            // the other dispatch methods.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Asks the class's proxy to validate the table already present in sharedRealm and returns the
     * ColumnInfo it produces. allowExtraColumns is forwarded untouched, so whether extra columns
     * are tolerated is decided inside the proxy.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The class check comes before validation, so for any clazz that fails it, no proxy
        // validation code runs at all.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // Nothing from the result is stored here. Every call runs the proxy's validation
            // again, so a caller that needs the ColumnInfo more than once has to keep the returned
            // object itself.
            return CallUserDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return RealmKeyValueObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(DeviceDB.class)) {
            return DeviceDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ContactDB.class)) {
            return ContactDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return ContactIndexListDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(NetworkDB.class)) {
            return NetworkDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ThreadImage.class)) {
            return ThreadImageRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GroupDB.class)) {
            return GroupDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PollDB.class)) {
            return PollDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return FormFieldItemMetaDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CommendationDB.class)) {
            return CommendationDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return UserProfileFieldDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TaskDB.class)) {
            return TaskDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return RealmKeyValueArrayRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GroupUserDB.class)) {
            return GroupUserDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(KEK.class)) {
            return KEKRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(DepartmentsDB.class)) {
            return DepartmentsDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return FormFieldItemOptionRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ContactIndexDB.class)) {
            return ContactIndexDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(DEK.class)) {
            return DEKRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormDB.class)) {
            return FormDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TaskUserDB.class)) {
            return TaskUserDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(MetaDB.class)) {
            return MetaDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GcmToken.class)) {
            return GcmTokenRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return UnlockBoardDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return LeaderboardUserDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TaskKeyValue.class)) {
            return TaskKeyValueRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UserDB.class)) {
            // Any exception the proxy raises on a schema mismatch passes through unchanged. This
            // method neither wraps it nor tries another class.
            return UserDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return ThreadAttachmentDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(MessageDB.class)) {
            return MessageDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return CommendationTypeDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TagDB.class)) {
            return TagDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return AppNavigationItemDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(UploadMediaDB.class)) {
            return UploadMediaDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return FormFieldItemDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmKeyValue.class)) {
            return RealmKeyValueRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TagTypeDB.class)) {
            return TagTypeDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PollResponseDB.class)) {
            return PollResponseDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AssigneeDB.class)) {
            return AssigneeDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AccountDB.class)) {
            return AccountDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormResponseDB.class)) {
            return FormResponseDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ThreadDB.class)) {
            return ThreadDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GsonCacheDB.class)) {
            return GsonCacheDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PollOptionDB.class)) {
            return PollOptionDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RealmDate.class)) {
            return RealmDateRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(VoipCallDB.class)) {
            return VoipCallDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FormTemplateDB.class)) {
            return FormTemplateDBRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            // This point is reached only for classes not listed in this chain. The other methods
            // use the same call, so all of them report an unknown class the same way.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the proxy's list of persisted field names for the class. The list is passed on as
     * the proxy returns it, so whether callers may modify it depends on the proxy, not on this
     * method.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // The check runs before any comparison, as in the other Class-based methods, so what this
        // method accepts matches the schema and table methods.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // The call takes no argument, so the answer depends only on the class. Two calls for
            // the same class always reach the same proxy method.
            return CallUserDBRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return RealmKeyValueObjectRealmProxy.getFieldNames();
        } else if (clazz.equals(DeviceDB.class)) {
            return DeviceDBRealmProxy.getFieldNames();
        } else if (clazz.equals(ContactDB.class)) {
            return ContactDBRealmProxy.getFieldNames();
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return ContactIndexListDBRealmProxy.getFieldNames();
        } else if (clazz.equals(NetworkDB.class)) {
            return NetworkDBRealmProxy.getFieldNames();
        } else if (clazz.equals(ThreadImage.class)) {
            return ThreadImageRealmProxy.getFieldNames();
        } else if (clazz.equals(GroupDB.class)) {
            return GroupDBRealmProxy.getFieldNames();
        } else if (clazz.equals(PollDB.class)) {
            return PollDBRealmProxy.getFieldNames();
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return FormFieldItemMetaDBRealmProxy.getFieldNames();
        } else if (clazz.equals(CommendationDB.class)) {
            return CommendationDBRealmProxy.getFieldNames();
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return UserProfileFieldDBRealmProxy.getFieldNames();
        } else if (clazz.equals(TaskDB.class)) {
            return TaskDBRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return RealmKeyValueArrayRealmProxy.getFieldNames();
        } else if (clazz.equals(GroupUserDB.class)) {
            return GroupUserDBRealmProxy.getFieldNames();
        } else if (clazz.equals(KEK.class)) {
            return KEKRealmProxy.getFieldNames();
        } else if (clazz.equals(DepartmentsDB.class)) {
            return DepartmentsDBRealmProxy.getFieldNames();
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return FormFieldItemOptionRealmProxy.getFieldNames();
        } else if (clazz.equals(ContactIndexDB.class)) {
            return ContactIndexDBRealmProxy.getFieldNames();
        } else if (clazz.equals(DEK.class)) {
            return DEKRealmProxy.getFieldNames();
        } else if (clazz.equals(FormDB.class)) {
            return FormDBRealmProxy.getFieldNames();
        } else if (clazz.equals(TaskUserDB.class)) {
            return TaskUserDBRealmProxy.getFieldNames();
        } else if (clazz.equals(MetaDB.class)) {
            return MetaDBRealmProxy.getFieldNames();
        } else if (clazz.equals(GcmToken.class)) {
            return GcmTokenRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getFieldNames();
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return UnlockBoardDBRealmProxy.getFieldNames();
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return LeaderboardUserDBRealmProxy.getFieldNames();
        } else if (clazz.equals(TaskKeyValue.class)) {
            return TaskKeyValueRealmProxy.getFieldNames();
        } else if (clazz.equals(UserDB.class)) {
            // The branch order here mirrors the other chains. Example: UserDB is the 29th entry,
            // so its lookup costs 28 unequal comparisons before the proxy is reached.
            return UserDBRealmProxy.getFieldNames();
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return ThreadAttachmentDBRealmProxy.getFieldNames();
        } else if (clazz.equals(MessageDB.class)) {
            return MessageDBRealmProxy.getFieldNames();
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return CommendationTypeDBRealmProxy.getFieldNames();
        } else if (clazz.equals(TagDB.class)) {
            return TagDBRealmProxy.getFieldNames();
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return AppNavigationItemDBRealmProxy.getFieldNames();
        } else if (clazz.equals(UploadMediaDB.class)) {
            return UploadMediaDBRealmProxy.getFieldNames();
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return FormFieldItemDBRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmKeyValue.class)) {
            return RealmKeyValueRealmProxy.getFieldNames();
        } else if (clazz.equals(TagTypeDB.class)) {
            return TagTypeDBRealmProxy.getFieldNames();
        } else if (clazz.equals(PollResponseDB.class)) {
            return PollResponseDBRealmProxy.getFieldNames();
        } else if (clazz.equals(AssigneeDB.class)) {
            return AssigneeDBRealmProxy.getFieldNames();
        } else if (clazz.equals(AccountDB.class)) {
            return AccountDBRealmProxy.getFieldNames();
        } else if (clazz.equals(FormResponseDB.class)) {
            return FormResponseDBRealmProxy.getFieldNames();
        } else if (clazz.equals(ThreadDB.class)) {
            return ThreadDBRealmProxy.getFieldNames();
        } else if (clazz.equals(GsonCacheDB.class)) {
            return GsonCacheDBRealmProxy.getFieldNames();
        } else if (clazz.equals(PollOptionDB.class)) {
            return PollOptionDBRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmDate.class)) {
            return RealmDateRealmProxy.getFieldNames();
        } else if (clazz.equals(VoipCallDB.class)) {
            return VoipCallDBRealmProxy.getFieldNames();
        } else if (clazz.equals(FormTemplateDB.class)) {
            return FormTemplateDBRealmProxy.getFieldNames();
        } else {
            // Reached when clazz is not listed here. The throw keeps the method from returning
            // null for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the table name the proxy reports for the class. No name is computed here, so
     * renaming a model's table is entirely the proxy's concern.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Validates clazz first, so a request for the table name of an unknown class fails rather
        // than yielding a name.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // The name is returned unchanged, with no prefix or suffix added by the mediator.
            return CallUserDBRealmProxy.getTableName();
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return RealmKeyValueObjectRealmProxy.getTableName();
        } else if (clazz.equals(DeviceDB.class)) {
            return DeviceDBRealmProxy.getTableName();
        } else if (clazz.equals(ContactDB.class)) {
            return ContactDBRealmProxy.getTableName();
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return ContactIndexListDBRealmProxy.getTableName();
        } else if (clazz.equals(NetworkDB.class)) {
            return NetworkDBRealmProxy.getTableName();
        } else if (clazz.equals(ThreadImage.class)) {
            return ThreadImageRealmProxy.getTableName();
        } else if (clazz.equals(GroupDB.class)) {
            return GroupDBRealmProxy.getTableName();
        } else if (clazz.equals(PollDB.class)) {
            return PollDBRealmProxy.getTableName();
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return FormFieldItemMetaDBRealmProxy.getTableName();
        } else if (clazz.equals(CommendationDB.class)) {
            return CommendationDBRealmProxy.getTableName();
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return UserProfileFieldDBRealmProxy.getTableName();
        } else if (clazz.equals(TaskDB.class)) {
            return TaskDBRealmProxy.getTableName();
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return RealmKeyValueArrayRealmProxy.getTableName();
        } else if (clazz.equals(GroupUserDB.class)) {
            return GroupUserDBRealmProxy.getTableName();
        } else if (clazz.equals(KEK.class)) {
            return KEKRealmProxy.getTableName();
        } else if (clazz.equals(DepartmentsDB.class)) {
            return DepartmentsDBRealmProxy.getTableName();
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return FormFieldItemOptionRealmProxy.getTableName();
        } else if (clazz.equals(ContactIndexDB.class)) {
            return ContactIndexDBRealmProxy.getTableName();
        } else if (clazz.equals(DEK.class)) {
            return DEKRealmProxy.getTableName();
        } else if (clazz.equals(FormDB.class)) {
            return FormDBRealmProxy.getTableName();
        } else if (clazz.equals(TaskUserDB.class)) {
            return TaskUserDBRealmProxy.getTableName();
        } else if (clazz.equals(MetaDB.class)) {
            return MetaDBRealmProxy.getTableName();
        } else if (clazz.equals(GcmToken.class)) {
            return GcmTokenRealmProxy.getTableName();
        } else if (clazz.equals(RealmString.class)) {
            return RealmStringRealmProxy.getTableName();
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return UnlockBoardDBRealmProxy.getTableName();
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return LeaderboardUserDBRealmProxy.getTableName();
        } else if (clazz.equals(TaskKeyValue.class)) {
            return TaskKeyValueRealmProxy.getTableName();
        } else if (clazz.equals(UserDB.class)) {
            // Like every branch, this one compares against the exact model class. A subclass of
            // UserDB would not get UserDB's table name from this chain.
            return UserDBRealmProxy.getTableName();
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return ThreadAttachmentDBRealmProxy.getTableName();
        } else if (clazz.equals(MessageDB.class)) {
            return MessageDBRealmProxy.getTableName();
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return CommendationTypeDBRealmProxy.getTableName();
        } else if (clazz.equals(TagDB.class)) {
            return TagDBRealmProxy.getTableName();
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return AppNavigationItemDBRealmProxy.getTableName();
        } else if (clazz.equals(UploadMediaDB.class)) {
            return UploadMediaDBRealmProxy.getTableName();
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return FormFieldItemDBRealmProxy.getTableName();
        } else if (clazz.equals(RealmKeyValue.class)) {
            return RealmKeyValueRealmProxy.getTableName();
        } else if (clazz.equals(TagTypeDB.class)) {
            return TagTypeDBRealmProxy.getTableName();
        } else if (clazz.equals(PollResponseDB.class)) {
            return PollResponseDBRealmProxy.getTableName();
        } else if (clazz.equals(AssigneeDB.class)) {
            return AssigneeDBRealmProxy.getTableName();
        } else if (clazz.equals(AccountDB.class)) {
            return AccountDBRealmProxy.getTableName();
        } else if (clazz.equals(FormResponseDB.class)) {
            return FormResponseDBRealmProxy.getTableName();
        } else if (clazz.equals(ThreadDB.class)) {
            return ThreadDBRealmProxy.getTableName();
        } else if (clazz.equals(GsonCacheDB.class)) {
            return GsonCacheDBRealmProxy.getTableName();
        } else if (clazz.equals(PollOptionDB.class)) {
            return PollOptionDBRealmProxy.getTableName();
        } else if (clazz.equals(RealmDate.class)) {
            return RealmDateRealmProxy.getTableName();
        } else if (clazz.equals(VoipCallDB.class)) {
            return VoipCallDBRealmProxy.getTableName();
        } else if (clazz.equals(FormTemplateDB.class)) {
            return FormTemplateDBRealmProxy.getTableName();
        } else {
            // Any class without a branch here ends in the exception instead of a default name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an empty proxy for an existing row. The row, its column info and the realm are not
     * passed to the proxy's constructor. They are placed in the shared object context for the
     * duration of the construction and removed again afterwards.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The proxy constructors below take no arguments, so the realm, row, columnInfo,
        // acceptDefaultValue and excludeFields can only reach a new proxy through this context
        // object from BaseRealm.objectContext.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The try/finally pairs the set call with clear, so the context is emptied on every exit
        // path, including exceptions from checkClass, from a proxy constructor or from the final
        // throw.
        try {
            // The context has to be filled before any proxy is constructed. baseRealm is declared
            // as Object and cast to BaseRealm here, so passing any other type fails with
            // ClassCastException before any class check or construction happens.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try block, so if it throws, the finally clause still
            // clears the context that was just populated.
            checkClass(clazz);

            if (clazz.equals(CallUserDB.class)) {
                // clazz.cast returns the new proxy typed as E. A proxy is built only in the branch
                // whose class equals clazz, so the cast holds as long as each proxy is a subtype
                // of the class it is paired with.
                return clazz.cast(new CallUserDBRealmProxy());
            } else if (clazz.equals(RealmKeyValueObject.class)) {
                return clazz.cast(new RealmKeyValueObjectRealmProxy());
            } else if (clazz.equals(DeviceDB.class)) {
                return clazz.cast(new DeviceDBRealmProxy());
            } else if (clazz.equals(ContactDB.class)) {
                return clazz.cast(new ContactDBRealmProxy());
            } else if (clazz.equals(ContactIndexListDB.class)) {
                return clazz.cast(new ContactIndexListDBRealmProxy());
            } else if (clazz.equals(NetworkDB.class)) {
                return clazz.cast(new NetworkDBRealmProxy());
            } else if (clazz.equals(ThreadImage.class)) {
                return clazz.cast(new ThreadImageRealmProxy());
            } else if (clazz.equals(GroupDB.class)) {
                return clazz.cast(new GroupDBRealmProxy());
            } else if (clazz.equals(PollDB.class)) {
                return clazz.cast(new PollDBRealmProxy());
            } else if (clazz.equals(FormFieldItemMetaDB.class)) {
                return clazz.cast(new FormFieldItemMetaDBRealmProxy());
            } else if (clazz.equals(CommendationDB.class)) {
                return clazz.cast(new CommendationDBRealmProxy());
            } else if (clazz.equals(UserProfileFieldDB.class)) {
                return clazz.cast(new UserProfileFieldDBRealmProxy());
            } else if (clazz.equals(TaskDB.class)) {
                return clazz.cast(new TaskDBRealmProxy());
            } else if (clazz.equals(RealmKeyValueArray.class)) {
                return clazz.cast(new RealmKeyValueArrayRealmProxy());
            } else if (clazz.equals(GroupUserDB.class)) {
                return clazz.cast(new GroupUserDBRealmProxy());
            } else if (clazz.equals(KEK.class)) {
                return clazz.cast(new KEKRealmProxy());
            } else if (clazz.equals(DepartmentsDB.class)) {
                return clazz.cast(new DepartmentsDBRealmProxy());
            } else if (clazz.equals(FormFieldItemOption.class)) {
                return clazz.cast(new FormFieldItemOptionRealmProxy());
            } else if (clazz.equals(ContactIndexDB.class)) {
                return clazz.cast(new ContactIndexDBRealmProxy());
            } else if (clazz.equals(DEK.class)) {
                return clazz.cast(new DEKRealmProxy());
            } else if (clazz.equals(FormDB.class)) {
                return clazz.cast(new FormDBRealmProxy());
            } else if (clazz.equals(TaskUserDB.class)) {
                return clazz.cast(new TaskUserDBRealmProxy());
            } else if (clazz.equals(MetaDB.class)) {
                return clazz.cast(new MetaDBRealmProxy());
            } else if (clazz.equals(GcmToken.class)) {
                return clazz.cast(new GcmTokenRealmProxy());
            } else if (clazz.equals(RealmString.class)) {
                return clazz.cast(new RealmStringRealmProxy());
            } else if (clazz.equals(UnlockBoardDB.class)) {
                return clazz.cast(new UnlockBoardDBRealmProxy());
            } else if (clazz.equals(LeaderboardUserDB.class)) {
                return clazz.cast(new LeaderboardUserDBRealmProxy());
            } else if (clazz.equals(TaskKeyValue.class)) {
                return clazz.cast(new TaskKeyValueRealmProxy());
            } else if (clazz.equals(UserDB.class)) {
                // A new proxy object is created on every call, so two calls for the same row
                // return distinct Java objects. Comparing them by reference says nothing about
                // whether they point at the same row.
                return clazz.cast(new UserDBRealmProxy());
            } else if (clazz.equals(ThreadAttachmentDB.class)) {
                return clazz.cast(new ThreadAttachmentDBRealmProxy());
            } else if (clazz.equals(MessageDB.class)) {
                return clazz.cast(new MessageDBRealmProxy());
            } else if (clazz.equals(CommendationTypeDB.class)) {
                return clazz.cast(new CommendationTypeDBRealmProxy());
            } else if (clazz.equals(TagDB.class)) {
                return clazz.cast(new TagDBRealmProxy());
            } else if (clazz.equals(AppNavigationItemDB.class)) {
                return clazz.cast(new AppNavigationItemDBRealmProxy());
            } else if (clazz.equals(UploadMediaDB.class)) {
                return clazz.cast(new UploadMediaDBRealmProxy());
            } else if (clazz.equals(FormFieldItemDB.class)) {
                return clazz.cast(new FormFieldItemDBRealmProxy());
            } else if (clazz.equals(RealmKeyValue.class)) {
                return clazz.cast(new RealmKeyValueRealmProxy());
            } else if (clazz.equals(TagTypeDB.class)) {
                return clazz.cast(new TagTypeDBRealmProxy());
            } else if (clazz.equals(PollResponseDB.class)) {
                return clazz.cast(new PollResponseDBRealmProxy());
            } else if (clazz.equals(AssigneeDB.class)) {
                return clazz.cast(new AssigneeDBRealmProxy());
            } else if (clazz.equals(AccountDB.class)) {
                return clazz.cast(new AccountDBRealmProxy());
            } else if (clazz.equals(FormResponseDB.class)) {
                return clazz.cast(new FormResponseDBRealmProxy());
            } else if (clazz.equals(ThreadDB.class)) {
                return clazz.cast(new ThreadDBRealmProxy());
            } else if (clazz.equals(GsonCacheDB.class)) {
                return clazz.cast(new GsonCacheDBRealmProxy());
            } else if (clazz.equals(PollOptionDB.class)) {
                return clazz.cast(new PollOptionDBRealmProxy());
            } else if (clazz.equals(RealmDate.class)) {
                return clazz.cast(new RealmDateRealmProxy());
            } else if (clazz.equals(VoipCallDB.class)) {
                return clazz.cast(new VoipCallDBRealmProxy());
            } else if (clazz.equals(FormTemplateDB.class)) {
                return clazz.cast(new FormTemplateDBRealmProxy());
            } else {
                // This throw happens inside the try, so the context filled above is cleared by the
                // finally block before the exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing here means the context never keeps this call's row or realm after the
            // method ends, whether it returned a proxy or threw. A later construction cannot pick
            // up values left over from this one.
            objectContext.clear();
        }
    }

    /**
     * Takes no arguments and does no class check. It only exposes the registry built at class
     * initialization.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set itself rather than a fresh copy, so repeated calls
        // are cheap and every caller sees the same instance.
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates an existing one, through the proxy of the
     * object's model class. The class comes from the instance rather than from a Class argument,
     * so no checkClass call is made.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The routing class is recovered from the instance: the superclass for a proxy, the
        // object's own class otherwise. Example: a managed TaskDB proxy yields TaskDB, and so does
        // an unmanaged TaskDB. A null obj fails here with NullPointerException from getClass,
        // since instanceof is false for null.
        final Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // If the recovered class is not a listed model, the object ends in the final else. That
        // includes an instance of a plain subclass of a model class, because its getClass result
        // is that subclass.
        if (clazz.equals(CallUserDB.class)) {
            // The cast to the model type cannot fail once the recovered class matched. update and
            // cache are forwarded unchanged, and the same cache map object goes to the proxy, so
            // all work done for one call shares it.
            return clazz.cast(CallUserDBRealmProxy.copyOrUpdate(realm, (CallUserDB) obj, update, cache));
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return clazz.cast(RealmKeyValueObjectRealmProxy.copyOrUpdate(realm, (RealmKeyValueObject) obj, update, cache));
        } else if (clazz.equals(DeviceDB.class)) {
            return clazz.cast(DeviceDBRealmProxy.copyOrUpdate(realm, (DeviceDB) obj, update, cache));
        } else if (clazz.equals(ContactDB.class)) {
            return clazz.cast(ContactDBRealmProxy.copyOrUpdate(realm, (ContactDB) obj, update, cache));
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return clazz.cast(ContactIndexListDBRealmProxy.copyOrUpdate(realm, (ContactIndexListDB) obj, update, cache));
        } else if (clazz.equals(NetworkDB.class)) {
            return clazz.cast(NetworkDBRealmProxy.copyOrUpdate(realm, (NetworkDB) obj, update, cache));
        } else if (clazz.equals(ThreadImage.class)) {
            return clazz.cast(ThreadImageRealmProxy.copyOrUpdate(realm, (ThreadImage) obj, update, cache));
        } else if (clazz.equals(GroupDB.class)) {
            return clazz.cast(GroupDBRealmProxy.copyOrUpdate(realm, (GroupDB) obj, update, cache));
        } else if (clazz.equals(PollDB.class)) {
            return clazz.cast(PollDBRealmProxy.copyOrUpdate(realm, (PollDB) obj, update, cache));
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return clazz.cast(FormFieldItemMetaDBRealmProxy.copyOrUpdate(realm, (FormFieldItemMetaDB) obj, update, cache));
        } else if (clazz.equals(CommendationDB.class)) {
            return clazz.cast(CommendationDBRealmProxy.copyOrUpdate(realm, (CommendationDB) obj, update, cache));
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return clazz.cast(UserProfileFieldDBRealmProxy.copyOrUpdate(realm, (UserProfileFieldDB) obj, update, cache));
        } else if (clazz.equals(TaskDB.class)) {
            return clazz.cast(TaskDBRealmProxy.copyOrUpdate(realm, (TaskDB) obj, update, cache));
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return clazz.cast(RealmKeyValueArrayRealmProxy.copyOrUpdate(realm, (RealmKeyValueArray) obj, update, cache));
        } else if (clazz.equals(GroupUserDB.class)) {
            return clazz.cast(GroupUserDBRealmProxy.copyOrUpdate(realm, (GroupUserDB) obj, update, cache));
        } else if (clazz.equals(KEK.class)) {
            return clazz.cast(KEKRealmProxy.copyOrUpdate(realm, (KEK) obj, update, cache));
        } else if (clazz.equals(DepartmentsDB.class)) {
            return clazz.cast(DepartmentsDBRealmProxy.copyOrUpdate(realm, (DepartmentsDB) obj, update, cache));
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return clazz.cast(FormFieldItemOptionRealmProxy.copyOrUpdate(realm, (FormFieldItemOption) obj, update, cache));
        } else if (clazz.equals(ContactIndexDB.class)) {
            return clazz.cast(ContactIndexDBRealmProxy.copyOrUpdate(realm, (ContactIndexDB) obj, update, cache));
        } else if (clazz.equals(DEK.class)) {
            return clazz.cast(DEKRealmProxy.copyOrUpdate(realm, (DEK) obj, update, cache));
        } else if (clazz.equals(FormDB.class)) {
            return clazz.cast(FormDBRealmProxy.copyOrUpdate(realm, (FormDB) obj, update, cache));
        } else if (clazz.equals(TaskUserDB.class)) {
            return clazz.cast(TaskUserDBRealmProxy.copyOrUpdate(realm, (TaskUserDB) obj, update, cache));
        } else if (clazz.equals(MetaDB.class)) {
            return clazz.cast(MetaDBRealmProxy.copyOrUpdate(realm, (MetaDB) obj, update, cache));
        } else if (clazz.equals(GcmToken.class)) {
            return clazz.cast(GcmTokenRealmProxy.copyOrUpdate(realm, (GcmToken) obj, update, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return clazz.cast(UnlockBoardDBRealmProxy.copyOrUpdate(realm, (UnlockBoardDB) obj, update, cache));
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return clazz.cast(LeaderboardUserDBRealmProxy.copyOrUpdate(realm, (LeaderboardUserDB) obj, update, cache));
        } else if (clazz.equals(TaskKeyValue.class)) {
            return clazz.cast(TaskKeyValueRealmProxy.copyOrUpdate(realm, (TaskKeyValue) obj, update, cache));
        } else if (clazz.equals(UserDB.class)) {
            // The proxy's result is cast back to the recovered class, which the caller sees as E.
            // Its type therefore follows the object passed in, not any declared variable type.
            return clazz.cast(UserDBRealmProxy.copyOrUpdate(realm, (UserDB) obj, update, cache));
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return clazz.cast(ThreadAttachmentDBRealmProxy.copyOrUpdate(realm, (ThreadAttachmentDB) obj, update, cache));
        } else if (clazz.equals(MessageDB.class)) {
            return clazz.cast(MessageDBRealmProxy.copyOrUpdate(realm, (MessageDB) obj, update, cache));
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return clazz.cast(CommendationTypeDBRealmProxy.copyOrUpdate(realm, (CommendationTypeDB) obj, update, cache));
        } else if (clazz.equals(TagDB.class)) {
            return clazz.cast(TagDBRealmProxy.copyOrUpdate(realm, (TagDB) obj, update, cache));
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return clazz.cast(AppNavigationItemDBRealmProxy.copyOrUpdate(realm, (AppNavigationItemDB) obj, update, cache));
        } else if (clazz.equals(UploadMediaDB.class)) {
            return clazz.cast(UploadMediaDBRealmProxy.copyOrUpdate(realm, (UploadMediaDB) obj, update, cache));
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return clazz.cast(FormFieldItemDBRealmProxy.copyOrUpdate(realm, (FormFieldItemDB) obj, update, cache));
        } else if (clazz.equals(RealmKeyValue.class)) {
            return clazz.cast(RealmKeyValueRealmProxy.copyOrUpdate(realm, (RealmKeyValue) obj, update, cache));
        } else if (clazz.equals(TagTypeDB.class)) {
            return clazz.cast(TagTypeDBRealmProxy.copyOrUpdate(realm, (TagTypeDB) obj, update, cache));
        } else if (clazz.equals(PollResponseDB.class)) {
            return clazz.cast(PollResponseDBRealmProxy.copyOrUpdate(realm, (PollResponseDB) obj, update, cache));
        } else if (clazz.equals(AssigneeDB.class)) {
            return clazz.cast(AssigneeDBRealmProxy.copyOrUpdate(realm, (AssigneeDB) obj, update, cache));
        } else if (clazz.equals(AccountDB.class)) {
            return clazz.cast(AccountDBRealmProxy.copyOrUpdate(realm, (AccountDB) obj, update, cache));
        } else if (clazz.equals(FormResponseDB.class)) {
            return clazz.cast(FormResponseDBRealmProxy.copyOrUpdate(realm, (FormResponseDB) obj, update, cache));
        } else if (clazz.equals(ThreadDB.class)) {
            return clazz.cast(ThreadDBRealmProxy.copyOrUpdate(realm, (ThreadDB) obj, update, cache));
        } else if (clazz.equals(GsonCacheDB.class)) {
            return clazz.cast(GsonCacheDBRealmProxy.copyOrUpdate(realm, (GsonCacheDB) obj, update, cache));
        } else if (clazz.equals(PollOptionDB.class)) {
            return clazz.cast(PollOptionDBRealmProxy.copyOrUpdate(realm, (PollOptionDB) obj, update, cache));
        } else if (clazz.equals(RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.copyOrUpdate(realm, (RealmDate) obj, update, cache));
        } else if (clazz.equals(VoipCallDB.class)) {
            return clazz.cast(VoipCallDBRealmProxy.copyOrUpdate(realm, (VoipCallDB) obj, update, cache));
        } else if (clazz.equals(FormTemplateDB.class)) {
            // The last branch again takes 47 failed comparisons before matching, so lookup cost
            // here grows with position just as in the Class-based chains.
            return clazz.cast(FormTemplateDBRealmProxy.copyOrUpdate(realm, (FormTemplateDB) obj, update, cache));
        } else {
            // Reached for an object whose recovered class is not listed. The update flag and cache
            // are left untouched because no proxy ran.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its class's proxy using the caller's cache map, so a series of
     * such calls can share one map. The method returns nothing, and the class is recovered from
     * the instance as in copyOrUpdate.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The unchecked cast is needed because getSuperclass has a wildcard type. For a proxy
        // instance it yields the model class, otherwise getClass is used directly, and a null
        // object throws NullPointerException at getClass.
        @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // No checkClass runs here, so the equals chain is the only filter on the object's class.
        if (clazz.equals(CallUserDB.class)) {
            // The object is cast to its model type only after the class matched, so the cast
            // cannot fail. The caller's map goes to the proxy as is, without being copied or
            // cleared.
            CallUserDBRealmProxy.insert(realm, (CallUserDB) object, cache);
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            RealmKeyValueObjectRealmProxy.insert(realm, (RealmKeyValueObject) object, cache);
        } else if (clazz.equals(DeviceDB.class)) {
            DeviceDBRealmProxy.insert(realm, (DeviceDB) object, cache);
        } else if (clazz.equals(ContactDB.class)) {
            ContactDBRealmProxy.insert(realm, (ContactDB) object, cache);
        } else if (clazz.equals(ContactIndexListDB.class)) {
            ContactIndexListDBRealmProxy.insert(realm, (ContactIndexListDB) object, cache);
        } else if (clazz.equals(NetworkDB.class)) {
            NetworkDBRealmProxy.insert(realm, (NetworkDB) object, cache);
        } else if (clazz.equals(ThreadImage.class)) {
            ThreadImageRealmProxy.insert(realm, (ThreadImage) object, cache);
        } else if (clazz.equals(GroupDB.class)) {
            GroupDBRealmProxy.insert(realm, (GroupDB) object, cache);
        } else if (clazz.equals(PollDB.class)) {
            PollDBRealmProxy.insert(realm, (PollDB) object, cache);
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            FormFieldItemMetaDBRealmProxy.insert(realm, (FormFieldItemMetaDB) object, cache);
        } else if (clazz.equals(CommendationDB.class)) {
            CommendationDBRealmProxy.insert(realm, (CommendationDB) object, cache);
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            UserProfileFieldDBRealmProxy.insert(realm, (UserProfileFieldDB) object, cache);
        } else if (clazz.equals(TaskDB.class)) {
            TaskDBRealmProxy.insert(realm, (TaskDB) object, cache);
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            RealmKeyValueArrayRealmProxy.insert(realm, (RealmKeyValueArray) object, cache);
        } else if (clazz.equals(GroupUserDB.class)) {
            GroupUserDBRealmProxy.insert(realm, (GroupUserDB) object, cache);
        } else if (clazz.equals(KEK.class)) {
            KEKRealmProxy.insert(realm, (KEK) object, cache);
        } else if (clazz.equals(DepartmentsDB.class)) {
            DepartmentsDBRealmProxy.insert(realm, (DepartmentsDB) object, cache);
        } else if (clazz.equals(FormFieldItemOption.class)) {
            FormFieldItemOptionRealmProxy.insert(realm, (FormFieldItemOption) object, cache);
        } else if (clazz.equals(ContactIndexDB.class)) {
            ContactIndexDBRealmProxy.insert(realm, (ContactIndexDB) object, cache);
        } else if (clazz.equals(DEK.class)) {
            DEKRealmProxy.insert(realm, (DEK) object, cache);
        } else if (clazz.equals(FormDB.class)) {
            FormDBRealmProxy.insert(realm, (FormDB) object, cache);
        } else if (clazz.equals(TaskUserDB.class)) {
            TaskUserDBRealmProxy.insert(realm, (TaskUserDB) object, cache);
        } else if (clazz.equals(MetaDB.class)) {
            MetaDBRealmProxy.insert(realm, (MetaDB) object, cache);
        } else if (clazz.equals(GcmToken.class)) {
            GcmTokenRealmProxy.insert(realm, (GcmToken) object, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
        } else if (clazz.equals(UnlockBoardDB.class)) {
            UnlockBoardDBRealmProxy.insert(realm, (UnlockBoardDB) object, cache);
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            LeaderboardUserDBRealmProxy.insert(realm, (LeaderboardUserDB) object, cache);
        } else if (clazz.equals(TaskKeyValue.class)) {
            TaskKeyValueRealmProxy.insert(realm, (TaskKeyValue) object, cache);
        } else if (clazz.equals(UserDB.class)) {
            UserDBRealmProxy.insert(realm, (UserDB) object, cache);
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            ThreadAttachmentDBRealmProxy.insert(realm, (ThreadAttachmentDB) object, cache);
        } else if (clazz.equals(MessageDB.class)) {
            MessageDBRealmProxy.insert(realm, (MessageDB) object, cache);
        } else if (clazz.equals(CommendationTypeDB.class)) {
            CommendationTypeDBRealmProxy.insert(realm, (CommendationTypeDB) object, cache);
        } else if (clazz.equals(TagDB.class)) {
            TagDBRealmProxy.insert(realm, (TagDB) object, cache);
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            AppNavigationItemDBRealmProxy.insert(realm, (AppNavigationItemDB) object, cache);
        } else if (clazz.equals(UploadMediaDB.class)) {
            UploadMediaDBRealmProxy.insert(realm, (UploadMediaDB) object, cache);
        } else if (clazz.equals(FormFieldItemDB.class)) {
            FormFieldItemDBRealmProxy.insert(realm, (FormFieldItemDB) object, cache);
        } else if (clazz.equals(RealmKeyValue.class)) {
            RealmKeyValueRealmProxy.insert(realm, (RealmKeyValue) object, cache);
        } else if (clazz.equals(TagTypeDB.class)) {
            TagTypeDBRealmProxy.insert(realm, (TagTypeDB) object, cache);
        } else if (clazz.equals(PollResponseDB.class)) {
            PollResponseDBRealmProxy.insert(realm, (PollResponseDB) object, cache);
        } else if (clazz.equals(AssigneeDB.class)) {
            AssigneeDBRealmProxy.insert(realm, (AssigneeDB) object, cache);
        } else if (clazz.equals(AccountDB.class)) {
            AccountDBRealmProxy.insert(realm, (AccountDB) object, cache);
        } else if (clazz.equals(FormResponseDB.class)) {
            FormResponseDBRealmProxy.insert(realm, (FormResponseDB) object, cache);
        } else if (clazz.equals(ThreadDB.class)) {
            ThreadDBRealmProxy.insert(realm, (ThreadDB) object, cache);
        } else if (clazz.equals(GsonCacheDB.class)) {
            GsonCacheDBRealmProxy.insert(realm, (GsonCacheDB) object, cache);
        } else if (clazz.equals(PollOptionDB.class)) {
            PollOptionDBRealmProxy.insert(realm, (PollOptionDB) object, cache);
        } else if (clazz.equals(RealmDate.class)) {
            RealmDateRealmProxy.insert(realm, (RealmDate) object, cache);
        } else if (clazz.equals(VoipCallDB.class)) {
            VoipCallDBRealmProxy.insert(realm, (VoipCallDB) object, cache);
        } else if (clazz.equals(FormTemplateDB.class)) {
            FormTemplateDBRealmProxy.insert(realm, (FormTemplateDB) object, cache);
        } else {
            // An object of an unlisted class is rejected here. Whatever the caller's cache held
            // before the call is left as it was.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The first element's class picks the proxy for every element, the
     * first element goes through the single-object insert, and the rest go to the proxy in one
     * call through the shared iterator.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // Only one iterator is created, and both phases below share it. The first element is taken
        // from it here, and the same iterator, already past that element, is later handed to the
        // proxy for the rest.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // object stays null only when the collection is empty, and in that case it is never used,
        // because every later statement is inside the hasNext block.
        RealmModel object = null;
        // One cache map serves the whole collection, presized to objects.size(). With HashMap's
        // default load factor of 0.75, a batch of 16 objects gets a 16-bucket table that grows
        // once it holds more than 12 entries.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is determined, no proxy is called and no
        // exception is thrown. The fresh cache map is simply discarded.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Every element is routed by the first element's class alone, so the collection is
            // expected to hold objects of one model class. The later elements are not checked here
            // before being passed on to that class's proxy.
            if (clazz.equals(CallUserDB.class)) {
                // The first element goes through the single-object insert with the shared cache,
                // so anything it places in the map is visible when the remaining elements are
                // inserted.
                CallUserDBRealmProxy.insert(realm, (CallUserDB) object, cache);
            } else if (clazz.equals(RealmKeyValueObject.class)) {
                RealmKeyValueObjectRealmProxy.insert(realm, (RealmKeyValueObject) object, cache);
            } else if (clazz.equals(DeviceDB.class)) {
                DeviceDBRealmProxy.insert(realm, (DeviceDB) object, cache);
            } else if (clazz.equals(ContactDB.class)) {
                ContactDBRealmProxy.insert(realm, (ContactDB) object, cache);
            } else if (clazz.equals(ContactIndexListDB.class)) {
                ContactIndexListDBRealmProxy.insert(realm, (ContactIndexListDB) object, cache);
            } else if (clazz.equals(NetworkDB.class)) {
                NetworkDBRealmProxy.insert(realm, (NetworkDB) object, cache);
            } else if (clazz.equals(ThreadImage.class)) {
                ThreadImageRealmProxy.insert(realm, (ThreadImage) object, cache);
            } else if (clazz.equals(GroupDB.class)) {
                GroupDBRealmProxy.insert(realm, (GroupDB) object, cache);
            } else if (clazz.equals(PollDB.class)) {
                PollDBRealmProxy.insert(realm, (PollDB) object, cache);
            } else if (clazz.equals(FormFieldItemMetaDB.class)) {
                FormFieldItemMetaDBRealmProxy.insert(realm, (FormFieldItemMetaDB) object, cache);
            } else if (clazz.equals(CommendationDB.class)) {
                CommendationDBRealmProxy.insert(realm, (CommendationDB) object, cache);
            } else if (clazz.equals(UserProfileFieldDB.class)) {
                UserProfileFieldDBRealmProxy.insert(realm, (UserProfileFieldDB) object, cache);
            } else if (clazz.equals(TaskDB.class)) {
                TaskDBRealmProxy.insert(realm, (TaskDB) object, cache);
            } else if (clazz.equals(RealmKeyValueArray.class)) {
                RealmKeyValueArrayRealmProxy.insert(realm, (RealmKeyValueArray) object, cache);
            } else if (clazz.equals(GroupUserDB.class)) {
                GroupUserDBRealmProxy.insert(realm, (GroupUserDB) object, cache);
            } else if (clazz.equals(KEK.class)) {
                KEKRealmProxy.insert(realm, (KEK) object, cache);
            } else if (clazz.equals(DepartmentsDB.class)) {
                DepartmentsDBRealmProxy.insert(realm, (DepartmentsDB) object, cache);
            } else if (clazz.equals(FormFieldItemOption.class)) {
                FormFieldItemOptionRealmProxy.insert(realm, (FormFieldItemOption) object, cache);
            } else if (clazz.equals(ContactIndexDB.class)) {
                ContactIndexDBRealmProxy.insert(realm, (ContactIndexDB) object, cache);
            } else if (clazz.equals(DEK.class)) {
                DEKRealmProxy.insert(realm, (DEK) object, cache);
            } else if (clazz.equals(FormDB.class)) {
                FormDBRealmProxy.insert(realm, (FormDB) object, cache);
            } else if (clazz.equals(TaskUserDB.class)) {
                TaskUserDBRealmProxy.insert(realm, (TaskUserDB) object, cache);
            } else if (clazz.equals(MetaDB.class)) {
                MetaDBRealmProxy.insert(realm, (MetaDB) object, cache);
            } else if (clazz.equals(GcmToken.class)) {
                GcmTokenRealmProxy.insert(realm, (GcmToken) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                RealmStringRealmProxy.insert(realm, (RealmString) object, cache);
            } else if (clazz.equals(UnlockBoardDB.class)) {
                UnlockBoardDBRealmProxy.insert(realm, (UnlockBoardDB) object, cache);
            } else if (clazz.equals(LeaderboardUserDB.class)) {
                LeaderboardUserDBRealmProxy.insert(realm, (LeaderboardUserDB) object, cache);
            } else if (clazz.equals(TaskKeyValue.class)) {
                TaskKeyValueRealmProxy.insert(realm, (TaskKeyValue) object, cache);
            } else if (clazz.equals(UserDB.class)) {
                // If an insert fails for the first element, the exception leaves the method before
                // the iterator is handed on, so none of the later elements reach a proxy.
                UserDBRealmProxy.insert(realm, (UserDB) object, cache);
            } else if (clazz.equals(ThreadAttachmentDB.class)) {
                ThreadAttachmentDBRealmProxy.insert(realm, (ThreadAttachmentDB) object, cache);
            } else if (clazz.equals(MessageDB.class)) {
                MessageDBRealmProxy.insert(realm, (MessageDB) object, cache);
            } else if (clazz.equals(CommendationTypeDB.class)) {
                CommendationTypeDBRealmProxy.insert(realm, (CommendationTypeDB) object, cache);
            } else if (clazz.equals(TagDB.class)) {
                TagDBRealmProxy.insert(realm, (TagDB) object, cache);
            } else if (clazz.equals(AppNavigationItemDB.class)) {
                AppNavigationItemDBRealmProxy.insert(realm, (AppNavigationItemDB) object, cache);
            } else if (clazz.equals(UploadMediaDB.class)) {
                UploadMediaDBRealmProxy.insert(realm, (UploadMediaDB) object, cache);
            } else if (clazz.equals(FormFieldItemDB.class)) {
                FormFieldItemDBRealmProxy.insert(realm, (FormFieldItemDB) object, cache);
            } else if (clazz.equals(RealmKeyValue.class)) {
                RealmKeyValueRealmProxy.insert(realm, (RealmKeyValue) object, cache);
            } else if (clazz.equals(TagTypeDB.class)) {
                TagTypeDBRealmProxy.insert(realm, (TagTypeDB) object, cache);
            } else if (clazz.equals(PollResponseDB.class)) {
                PollResponseDBRealmProxy.insert(realm, (PollResponseDB) object, cache);
            } else if (clazz.equals(AssigneeDB.class)) {
                AssigneeDBRealmProxy.insert(realm, (AssigneeDB) object, cache);
            } else if (clazz.equals(AccountDB.class)) {
                AccountDBRealmProxy.insert(realm, (AccountDB) object, cache);
            } else if (clazz.equals(FormResponseDB.class)) {
                FormResponseDBRealmProxy.insert(realm, (FormResponseDB) object, cache);
            } else if (clazz.equals(ThreadDB.class)) {
                ThreadDBRealmProxy.insert(realm, (ThreadDB) object, cache);
            } else if (clazz.equals(GsonCacheDB.class)) {
                GsonCacheDBRealmProxy.insert(realm, (GsonCacheDB) object, cache);
            } else if (clazz.equals(PollOptionDB.class)) {
                PollOptionDBRealmProxy.insert(realm, (PollOptionDB) object, cache);
            } else if (clazz.equals(RealmDate.class)) {
                RealmDateRealmProxy.insert(realm, (RealmDate) object, cache);
            } else if (clazz.equals(VoipCallDB.class)) {
                VoipCallDBRealmProxy.insert(realm, (VoipCallDB) object, cache);
            } else if (clazz.equals(FormTemplateDB.class)) {
                FormTemplateDBRealmProxy.insert(realm, (FormTemplateDB) object, cache);
            } else {
                // For an unlisted first element this throws before anything is inserted, and the
                // rest of the collection is never read from the iterator.
                throw getMissingProxyClassException(clazz);
            }

            // The second dispatch runs only when elements remain. Example: for three UserDB
            // objects, the first is inserted above and the iterator, now holding the other two,
            // goes to UserDBRealmProxy.insert. A one-element collection stops after the first
            // insert.
            if (iterator.hasNext()) {
                // This chain repeats the comparison against clazz instead of reusing the branch
                // already taken. A class added to one chain must also be added to the other, or
                // the batch path fails after the first element has already been inserted.
                if (clazz.equals(CallUserDB.class)) {
                    // The iterator itself is passed, not a list. Whatever elements the proxy
                    // consumes are gone from it, and this method does no further work with it
                    // afterwards.
                    CallUserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValueObject.class)) {
                    RealmKeyValueObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DeviceDB.class)) {
                    DeviceDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContactDB.class)) {
                    ContactDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContactIndexListDB.class)) {
                    ContactIndexListDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NetworkDB.class)) {
                    NetworkDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ThreadImage.class)) {
                    ThreadImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupDB.class)) {
                    GroupDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PollDB.class)) {
                    PollDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemMetaDB.class)) {
                    FormFieldItemMetaDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CommendationDB.class)) {
                    CommendationDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserProfileFieldDB.class)) {
                    UserProfileFieldDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TaskDB.class)) {
                    TaskDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValueArray.class)) {
                    RealmKeyValueArrayRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupUserDB.class)) {
                    GroupUserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(KEK.class)) {
                    KEKRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DepartmentsDB.class)) {
                    DepartmentsDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemOption.class)) {
                    FormFieldItemOptionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ContactIndexDB.class)) {
                    ContactIndexDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DEK.class)) {
                    DEKRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormDB.class)) {
                    FormDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TaskUserDB.class)) {
                    TaskUserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MetaDB.class)) {
                    MetaDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GcmToken.class)) {
                    GcmTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UnlockBoardDB.class)) {
                    UnlockBoardDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LeaderboardUserDB.class)) {
                    LeaderboardUserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TaskKeyValue.class)) {
                    TaskKeyValueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserDB.class)) {
                    // Both phases use the same cache map, so the proxy handling the remaining
                    // UserDB elements starts with whatever the first element's insert left in it.
                    UserDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ThreadAttachmentDB.class)) {
                    ThreadAttachmentDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MessageDB.class)) {
                    MessageDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CommendationTypeDB.class)) {
                    CommendationTypeDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TagDB.class)) {
                    TagDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AppNavigationItemDB.class)) {
                    AppNavigationItemDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UploadMediaDB.class)) {
                    UploadMediaDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemDB.class)) {
                    FormFieldItemDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValue.class)) {
                    RealmKeyValueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TagTypeDB.class)) {
                    TagTypeDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PollResponseDB.class)) {
                    PollResponseDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AssigneeDB.class)) {
                    AssigneeDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AccountDB.class)) {
                    AccountDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormResponseDB.class)) {
                    FormResponseDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ThreadDB.class)) {
                    ThreadDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GsonCacheDB.class)) {
                    GsonCacheDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PollOptionDB.class)) {
                    PollOptionDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmDate.class)) {
                    RealmDateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VoipCallDB.class)) {
                    VoipCallDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FormTemplateDB.class)) {
                    FormTemplateDBRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Reaching this throw would mean the class matched the first chain but not
                    // this one. That can only happen if the two chains list different classes.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Routes one object like the single-object insert, but forwards to each proxy's
     * insertOrUpdate. Whether an existing object is replaced or a new one added is decided per
     * class inside the proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // The class is taken from the instance, with the superclass used for proxies. A null obj
        // throws NullPointerException at getClass before any branch runs.
        @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(CallUserDB.class)) {
            // As with insert, the caller's cache map goes to the proxy as is, so successive calls
            // made with the same map share what each of them adds.
            CallUserDBRealmProxy.insertOrUpdate(realm, (CallUserDB) obj, cache);
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            RealmKeyValueObjectRealmProxy.insertOrUpdate(realm, (RealmKeyValueObject) obj, cache);
        } else if (clazz.equals(DeviceDB.class)) {
            DeviceDBRealmProxy.insertOrUpdate(realm, (DeviceDB) obj, cache);
        } else if (clazz.equals(ContactDB.class)) {
            ContactDBRealmProxy.insertOrUpdate(realm, (ContactDB) obj, cache);
        } else if (clazz.equals(ContactIndexListDB.class)) {
            ContactIndexListDBRealmProxy.insertOrUpdate(realm, (ContactIndexListDB) obj, cache);
        } else if (clazz.equals(NetworkDB.class)) {
            NetworkDBRealmProxy.insertOrUpdate(realm, (NetworkDB) obj, cache);
        } else if (clazz.equals(ThreadImage.class)) {
            ThreadImageRealmProxy.insertOrUpdate(realm, (ThreadImage) obj, cache);
        } else if (clazz.equals(GroupDB.class)) {
            GroupDBRealmProxy.insertOrUpdate(realm, (GroupDB) obj, cache);
        } else if (clazz.equals(PollDB.class)) {
            PollDBRealmProxy.insertOrUpdate(realm, (PollDB) obj, cache);
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            FormFieldItemMetaDBRealmProxy.insertOrUpdate(realm, (FormFieldItemMetaDB) obj, cache);
        } else if (clazz.equals(CommendationDB.class)) {
            CommendationDBRealmProxy.insertOrUpdate(realm, (CommendationDB) obj, cache);
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            UserProfileFieldDBRealmProxy.insertOrUpdate(realm, (UserProfileFieldDB) obj, cache);
        } else if (clazz.equals(TaskDB.class)) {
            TaskDBRealmProxy.insertOrUpdate(realm, (TaskDB) obj, cache);
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            RealmKeyValueArrayRealmProxy.insertOrUpdate(realm, (RealmKeyValueArray) obj, cache);
        } else if (clazz.equals(GroupUserDB.class)) {
            GroupUserDBRealmProxy.insertOrUpdate(realm, (GroupUserDB) obj, cache);
        } else if (clazz.equals(KEK.class)) {
            KEKRealmProxy.insertOrUpdate(realm, (KEK) obj, cache);
        } else if (clazz.equals(DepartmentsDB.class)) {
            DepartmentsDBRealmProxy.insertOrUpdate(realm, (DepartmentsDB) obj, cache);
        } else if (clazz.equals(FormFieldItemOption.class)) {
            FormFieldItemOptionRealmProxy.insertOrUpdate(realm, (FormFieldItemOption) obj, cache);
        } else if (clazz.equals(ContactIndexDB.class)) {
            ContactIndexDBRealmProxy.insertOrUpdate(realm, (ContactIndexDB) obj, cache);
        } else if (clazz.equals(DEK.class)) {
            DEKRealmProxy.insertOrUpdate(realm, (DEK) obj, cache);
        } else if (clazz.equals(FormDB.class)) {
            FormDBRealmProxy.insertOrUpdate(realm, (FormDB) obj, cache);
        } else if (clazz.equals(TaskUserDB.class)) {
            TaskUserDBRealmProxy.insertOrUpdate(realm, (TaskUserDB) obj, cache);
        } else if (clazz.equals(MetaDB.class)) {
            MetaDBRealmProxy.insertOrUpdate(realm, (MetaDB) obj, cache);
        } else if (clazz.equals(GcmToken.class)) {
            GcmTokenRealmProxy.insertOrUpdate(realm, (GcmToken) obj, cache);
        } else if (clazz.equals(RealmString.class)) {
            RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) obj, cache);
        } else if (clazz.equals(UnlockBoardDB.class)) {
            UnlockBoardDBRealmProxy.insertOrUpdate(realm, (UnlockBoardDB) obj, cache);
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            LeaderboardUserDBRealmProxy.insertOrUpdate(realm, (LeaderboardUserDB) obj, cache);
        } else if (clazz.equals(TaskKeyValue.class)) {
            TaskKeyValueRealmProxy.insertOrUpdate(realm, (TaskKeyValue) obj, cache);
        } else if (clazz.equals(UserDB.class)) {
            UserDBRealmProxy.insertOrUpdate(realm, (UserDB) obj, cache);
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            ThreadAttachmentDBRealmProxy.insertOrUpdate(realm, (ThreadAttachmentDB) obj, cache);
        } else if (clazz.equals(MessageDB.class)) {
            MessageDBRealmProxy.insertOrUpdate(realm, (MessageDB) obj, cache);
        } else if (clazz.equals(CommendationTypeDB.class)) {
            CommendationTypeDBRealmProxy.insertOrUpdate(realm, (CommendationTypeDB) obj, cache);
        } else if (clazz.equals(TagDB.class)) {
            TagDBRealmProxy.insertOrUpdate(realm, (TagDB) obj, cache);
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            AppNavigationItemDBRealmProxy.insertOrUpdate(realm, (AppNavigationItemDB) obj, cache);
        } else if (clazz.equals(UploadMediaDB.class)) {
            UploadMediaDBRealmProxy.insertOrUpdate(realm, (UploadMediaDB) obj, cache);
        } else if (clazz.equals(FormFieldItemDB.class)) {
            FormFieldItemDBRealmProxy.insertOrUpdate(realm, (FormFieldItemDB) obj, cache);
        } else if (clazz.equals(RealmKeyValue.class)) {
            RealmKeyValueRealmProxy.insertOrUpdate(realm, (RealmKeyValue) obj, cache);
        } else if (clazz.equals(TagTypeDB.class)) {
            TagTypeDBRealmProxy.insertOrUpdate(realm, (TagTypeDB) obj, cache);
        } else if (clazz.equals(PollResponseDB.class)) {
            PollResponseDBRealmProxy.insertOrUpdate(realm, (PollResponseDB) obj, cache);
        } else if (clazz.equals(AssigneeDB.class)) {
            AssigneeDBRealmProxy.insertOrUpdate(realm, (AssigneeDB) obj, cache);
        } else if (clazz.equals(AccountDB.class)) {
            AccountDBRealmProxy.insertOrUpdate(realm, (AccountDB) obj, cache);
        } else if (clazz.equals(FormResponseDB.class)) {
            FormResponseDBRealmProxy.insertOrUpdate(realm, (FormResponseDB) obj, cache);
        } else if (clazz.equals(ThreadDB.class)) {
            ThreadDBRealmProxy.insertOrUpdate(realm, (ThreadDB) obj, cache);
        } else if (clazz.equals(GsonCacheDB.class)) {
            GsonCacheDBRealmProxy.insertOrUpdate(realm, (GsonCacheDB) obj, cache);
        } else if (clazz.equals(PollOptionDB.class)) {
            PollOptionDBRealmProxy.insertOrUpdate(realm, (PollOptionDB) obj, cache);
        } else if (clazz.equals(RealmDate.class)) {
            RealmDateRealmProxy.insertOrUpdate(realm, (RealmDate) obj, cache);
        } else if (clazz.equals(VoipCallDB.class)) {
            VoipCallDBRealmProxy.insertOrUpdate(realm, (VoipCallDB) obj, cache);
        } else if (clazz.equals(FormTemplateDB.class)) {
            FormTemplateDBRealmProxy.insertOrUpdate(realm, (FormTemplateDB) obj, cache);
        } else {
            // An unlisted class is rejected before any proxy runs. No checkClass call precedes
            // this chain, so this throw is the method's only rejection path.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Batch form of insertOrUpdate. It has the same two-phase shape as the batch insert: the first
     * element chooses the class and is handled alone, then the same iterator carries the rest to
     * that class's proxy.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is shared between both phases. Any element the first phase takes is not
        // seen again by the proxy in the second phase.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Presized to the collection's length. HashMap rounds the capacity up to a power of two,
        // so 100 objects give a 128-bucket table that resizes after 96 entries under the default
        // load factor.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // With no elements, the method returns without touching the realm or any proxy, and
        // without reporting anything for the empty input.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") final Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // The first element's class decides routing for the whole batch. Example: five
            // MessageDB objects match the MessageDB branch once, and that class's proxy then
            // receives the iterator holding the other four.
            if (clazz.equals(CallUserDB.class)) {
                // The first element is handled by the single-object insertOrUpdate so that the
                // cache map already contains its entries when the iterator-based call starts.
                CallUserDBRealmProxy.insertOrUpdate(realm, (CallUserDB) object, cache);
            } else if (clazz.equals(RealmKeyValueObject.class)) {
                RealmKeyValueObjectRealmProxy.insertOrUpdate(realm, (RealmKeyValueObject) object, cache);
            } else if (clazz.equals(DeviceDB.class)) {
                DeviceDBRealmProxy.insertOrUpdate(realm, (DeviceDB) object, cache);
            } else if (clazz.equals(ContactDB.class)) {
                ContactDBRealmProxy.insertOrUpdate(realm, (ContactDB) object, cache);
            } else if (clazz.equals(ContactIndexListDB.class)) {
                ContactIndexListDBRealmProxy.insertOrUpdate(realm, (ContactIndexListDB) object, cache);
            } else if (clazz.equals(NetworkDB.class)) {
                NetworkDBRealmProxy.insertOrUpdate(realm, (NetworkDB) object, cache);
            } else if (clazz.equals(ThreadImage.class)) {
                ThreadImageRealmProxy.insertOrUpdate(realm, (ThreadImage) object, cache);
            } else if (clazz.equals(GroupDB.class)) {
                GroupDBRealmProxy.insertOrUpdate(realm, (GroupDB) object, cache);
            } else if (clazz.equals(PollDB.class)) {
                PollDBRealmProxy.insertOrUpdate(realm, (PollDB) object, cache);
            } else if (clazz.equals(FormFieldItemMetaDB.class)) {
                FormFieldItemMetaDBRealmProxy.insertOrUpdate(realm, (FormFieldItemMetaDB) object, cache);
            } else if (clazz.equals(CommendationDB.class)) {
                CommendationDBRealmProxy.insertOrUpdate(realm, (CommendationDB) object, cache);
            } else if (clazz.equals(UserProfileFieldDB.class)) {
                UserProfileFieldDBRealmProxy.insertOrUpdate(realm, (UserProfileFieldDB) object, cache);
            } else if (clazz.equals(TaskDB.class)) {
                TaskDBRealmProxy.insertOrUpdate(realm, (TaskDB) object, cache);
            } else if (clazz.equals(RealmKeyValueArray.class)) {
                RealmKeyValueArrayRealmProxy.insertOrUpdate(realm, (RealmKeyValueArray) object, cache);
            } else if (clazz.equals(GroupUserDB.class)) {
                GroupUserDBRealmProxy.insertOrUpdate(realm, (GroupUserDB) object, cache);
            } else if (clazz.equals(KEK.class)) {
                KEKRealmProxy.insertOrUpdate(realm, (KEK) object, cache);
            } else if (clazz.equals(DepartmentsDB.class)) {
                DepartmentsDBRealmProxy.insertOrUpdate(realm, (DepartmentsDB) object, cache);
            } else if (clazz.equals(FormFieldItemOption.class)) {
                FormFieldItemOptionRealmProxy.insertOrUpdate(realm, (FormFieldItemOption) object, cache);
            } else if (clazz.equals(ContactIndexDB.class)) {
                ContactIndexDBRealmProxy.insertOrUpdate(realm, (ContactIndexDB) object, cache);
            } else if (clazz.equals(DEK.class)) {
                DEKRealmProxy.insertOrUpdate(realm, (DEK) object, cache);
            } else if (clazz.equals(FormDB.class)) {
                FormDBRealmProxy.insertOrUpdate(realm, (FormDB) object, cache);
            } else if (clazz.equals(TaskUserDB.class)) {
                TaskUserDBRealmProxy.insertOrUpdate(realm, (TaskUserDB) object, cache);
            } else if (clazz.equals(MetaDB.class)) {
                MetaDBRealmProxy.insertOrUpdate(realm, (MetaDB) object, cache);
            } else if (clazz.equals(GcmToken.class)) {
                GcmTokenRealmProxy.insertOrUpdate(realm, (GcmToken) object, cache);
            } else if (clazz.equals(RealmString.class)) {
                RealmStringRealmProxy.insertOrUpdate(realm, (RealmString) object, cache);
            } else if (clazz.equals(UnlockBoardDB.class)) {
                UnlockBoardDBRealmProxy.insertOrUpdate(realm, (UnlockBoardDB) object, cache);
            } else if (clazz.equals(LeaderboardUserDB.class)) {
                LeaderboardUserDBRealmProxy.insertOrUpdate(realm, (LeaderboardUserDB) object, cache);
            } else if (clazz.equals(TaskKeyValue.class)) {
                TaskKeyValueRealmProxy.insertOrUpdate(realm, (TaskKeyValue) object, cache);
            } else if (clazz.equals(UserDB.class)) {
                UserDBRealmProxy.insertOrUpdate(realm, (UserDB) object, cache);
            } else if (clazz.equals(ThreadAttachmentDB.class)) {
                ThreadAttachmentDBRealmProxy.insertOrUpdate(realm, (ThreadAttachmentDB) object, cache);
            } else if (clazz.equals(MessageDB.class)) {
                MessageDBRealmProxy.insertOrUpdate(realm, (MessageDB) object, cache);
            } else if (clazz.equals(CommendationTypeDB.class)) {
                CommendationTypeDBRealmProxy.insertOrUpdate(realm, (CommendationTypeDB) object, cache);
            } else if (clazz.equals(TagDB.class)) {
                TagDBRealmProxy.insertOrUpdate(realm, (TagDB) object, cache);
            } else if (clazz.equals(AppNavigationItemDB.class)) {
                AppNavigationItemDBRealmProxy.insertOrUpdate(realm, (AppNavigationItemDB) object, cache);
            } else if (clazz.equals(UploadMediaDB.class)) {
                UploadMediaDBRealmProxy.insertOrUpdate(realm, (UploadMediaDB) object, cache);
            } else if (clazz.equals(FormFieldItemDB.class)) {
                FormFieldItemDBRealmProxy.insertOrUpdate(realm, (FormFieldItemDB) object, cache);
            } else if (clazz.equals(RealmKeyValue.class)) {
                RealmKeyValueRealmProxy.insertOrUpdate(realm, (RealmKeyValue) object, cache);
            } else if (clazz.equals(TagTypeDB.class)) {
                TagTypeDBRealmProxy.insertOrUpdate(realm, (TagTypeDB) object, cache);
            } else if (clazz.equals(PollResponseDB.class)) {
                PollResponseDBRealmProxy.insertOrUpdate(realm, (PollResponseDB) object, cache);
            } else if (clazz.equals(AssigneeDB.class)) {
                AssigneeDBRealmProxy.insertOrUpdate(realm, (AssigneeDB) object, cache);
            } else if (clazz.equals(AccountDB.class)) {
                AccountDBRealmProxy.insertOrUpdate(realm, (AccountDB) object, cache);
            } else if (clazz.equals(FormResponseDB.class)) {
                FormResponseDBRealmProxy.insertOrUpdate(realm, (FormResponseDB) object, cache);
            } else if (clazz.equals(ThreadDB.class)) {
                ThreadDBRealmProxy.insertOrUpdate(realm, (ThreadDB) object, cache);
            } else if (clazz.equals(GsonCacheDB.class)) {
                GsonCacheDBRealmProxy.insertOrUpdate(realm, (GsonCacheDB) object, cache);
            } else if (clazz.equals(PollOptionDB.class)) {
                PollOptionDBRealmProxy.insertOrUpdate(realm, (PollOptionDB) object, cache);
            } else if (clazz.equals(RealmDate.class)) {
                RealmDateRealmProxy.insertOrUpdate(realm, (RealmDate) object, cache);
            } else if (clazz.equals(VoipCallDB.class)) {
                VoipCallDBRealmProxy.insertOrUpdate(realm, (VoipCallDB) object, cache);
            } else if (clazz.equals(FormTemplateDB.class)) {
                FormTemplateDBRealmProxy.insertOrUpdate(realm, (FormTemplateDB) object, cache);
            } else {
                // An unlisted first element throws here, before the iterator is advanced again, so
                // the rest of the collection is not read.
                throw getMissingProxyClassException(clazz);
            }

            // Skipped for a one-element collection, because the first element was already written
            // above and the iterator is then exhausted.
            if (iterator.hasNext()) {
                if (clazz.equals(CallUserDB.class)) {
                    // The remaining elements reach the proxy through the iterator in one call,
                    // rather than one dispatch per element, so this chain is walked only once per
                    // batch.
                    CallUserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValueObject.class)) {
                    RealmKeyValueObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DeviceDB.class)) {
                    DeviceDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContactDB.class)) {
                    ContactDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContactIndexListDB.class)) {
                    ContactIndexListDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NetworkDB.class)) {
                    NetworkDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ThreadImage.class)) {
                    ThreadImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupDB.class)) {
                    GroupDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PollDB.class)) {
                    PollDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemMetaDB.class)) {
                    FormFieldItemMetaDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CommendationDB.class)) {
                    CommendationDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserProfileFieldDB.class)) {
                    UserProfileFieldDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TaskDB.class)) {
                    TaskDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValueArray.class)) {
                    RealmKeyValueArrayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupUserDB.class)) {
                    GroupUserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(KEK.class)) {
                    KEKRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DepartmentsDB.class)) {
                    DepartmentsDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemOption.class)) {
                    FormFieldItemOptionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ContactIndexDB.class)) {
                    ContactIndexDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DEK.class)) {
                    DEKRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormDB.class)) {
                    FormDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TaskUserDB.class)) {
                    TaskUserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MetaDB.class)) {
                    MetaDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GcmToken.class)) {
                    GcmTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmString.class)) {
                    RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UnlockBoardDB.class)) {
                    UnlockBoardDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LeaderboardUserDB.class)) {
                    LeaderboardUserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TaskKeyValue.class)) {
                    TaskKeyValueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserDB.class)) {
                    UserDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ThreadAttachmentDB.class)) {
                    ThreadAttachmentDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MessageDB.class)) {
                    MessageDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CommendationTypeDB.class)) {
                    CommendationTypeDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TagDB.class)) {
                    TagDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AppNavigationItemDB.class)) {
                    AppNavigationItemDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UploadMediaDB.class)) {
                    UploadMediaDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormFieldItemDB.class)) {
                    FormFieldItemDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmKeyValue.class)) {
                    RealmKeyValueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TagTypeDB.class)) {
                    TagTypeDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PollResponseDB.class)) {
                    PollResponseDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AssigneeDB.class)) {
                    AssigneeDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AccountDB.class)) {
                    AccountDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormResponseDB.class)) {
                    FormResponseDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ThreadDB.class)) {
                    ThreadDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GsonCacheDB.class)) {
                    GsonCacheDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PollOptionDB.class)) {
                    PollOptionDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmDate.class)) {
                    RealmDateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VoipCallDB.class)) {
                    VoipCallDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FormTemplateDB.class)) {
                    FormTemplateDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Reachable only if the class matched the first chain but is absent from this
                    // one. That means the two chains must be kept in step.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates an object of the requested class from a JSONObject by delegating to the
     * proxy. Any JSONException raised while reading fields propagates unchanged, because nothing
     * here catches it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Routing uses the requested Class, not the content of json, so the class check applies
        // before any field is read.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // update is passed through as is. This method never looks at json itself, so a
            // JSONObject shaped for some other class is caught, if at all, only by the proxy it is
            // routed to.
            return clazz.cast(CallUserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return clazz.cast(RealmKeyValueObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DeviceDB.class)) {
            return clazz.cast(DeviceDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContactDB.class)) {
            return clazz.cast(ContactDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return clazz.cast(ContactIndexListDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NetworkDB.class)) {
            return clazz.cast(NetworkDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThreadImage.class)) {
            return clazz.cast(ThreadImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupDB.class)) {
            return clazz.cast(GroupDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PollDB.class)) {
            return clazz.cast(PollDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return clazz.cast(FormFieldItemMetaDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CommendationDB.class)) {
            return clazz.cast(CommendationDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return clazz.cast(UserProfileFieldDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TaskDB.class)) {
            return clazz.cast(TaskDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return clazz.cast(RealmKeyValueArrayRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupUserDB.class)) {
            return clazz.cast(GroupUserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(KEK.class)) {
            return clazz.cast(KEKRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DepartmentsDB.class)) {
            return clazz.cast(DepartmentsDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return clazz.cast(FormFieldItemOptionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ContactIndexDB.class)) {
            return clazz.cast(ContactIndexDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DEK.class)) {
            return clazz.cast(DEKRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormDB.class)) {
            return clazz.cast(FormDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TaskUserDB.class)) {
            return clazz.cast(TaskUserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MetaDB.class)) {
            return clazz.cast(MetaDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GcmToken.class)) {
            return clazz.cast(GcmTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return clazz.cast(UnlockBoardDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return clazz.cast(LeaderboardUserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TaskKeyValue.class)) {
            return clazz.cast(TaskKeyValueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserDB.class)) {
            // The proxy's result is cast to E with clazz.cast, which holds because the branch was
            // chosen by equality with clazz.
            return clazz.cast(UserDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return clazz.cast(ThreadAttachmentDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessageDB.class)) {
            return clazz.cast(MessageDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return clazz.cast(CommendationTypeDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TagDB.class)) {
            return clazz.cast(TagDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return clazz.cast(AppNavigationItemDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UploadMediaDB.class)) {
            return clazz.cast(UploadMediaDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return clazz.cast(FormFieldItemDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmKeyValue.class)) {
            return clazz.cast(RealmKeyValueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TagTypeDB.class)) {
            return clazz.cast(TagTypeDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PollResponseDB.class)) {
            return clazz.cast(PollResponseDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AssigneeDB.class)) {
            return clazz.cast(AssigneeDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AccountDB.class)) {
            return clazz.cast(AccountDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormResponseDB.class)) {
            return clazz.cast(FormResponseDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ThreadDB.class)) {
            return clazz.cast(ThreadDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GsonCacheDB.class)) {
            return clazz.cast(GsonCacheDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PollOptionDB.class)) {
            return clazz.cast(PollOptionDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VoipCallDB.class)) {
            return clazz.cast(VoipCallDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FormTemplateDB.class)) {
            return clazz.cast(FormTemplateDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unlisted class fails before json is read, so no partial object is created for it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads an object of the requested class from a JsonReader through the proxy and propagates
     * IOException. Unlike the JSONObject variant it takes no update flag, so handling of data that
     * matches an existing object is left to the proxy.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // The class is checked before the reader is touched, so an unknown class leaves the stream
        // exactly where the caller left it.
        checkClass(clazz);

        if (clazz.equals(CallUserDB.class)) {
            // The reader is handed over in whatever position the caller left it, and this method
            // neither closes nor repositions it afterwards. The caller stays responsible for the
            // reader.
            return clazz.cast(CallUserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return clazz.cast(RealmKeyValueObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DeviceDB.class)) {
            return clazz.cast(DeviceDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContactDB.class)) {
            return clazz.cast(ContactDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return clazz.cast(ContactIndexListDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NetworkDB.class)) {
            return clazz.cast(NetworkDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThreadImage.class)) {
            return clazz.cast(ThreadImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupDB.class)) {
            return clazz.cast(GroupDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PollDB.class)) {
            return clazz.cast(PollDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return clazz.cast(FormFieldItemMetaDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CommendationDB.class)) {
            return clazz.cast(CommendationDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return clazz.cast(UserProfileFieldDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TaskDB.class)) {
            return clazz.cast(TaskDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return clazz.cast(RealmKeyValueArrayRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupUserDB.class)) {
            return clazz.cast(GroupUserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(KEK.class)) {
            return clazz.cast(KEKRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DepartmentsDB.class)) {
            return clazz.cast(DepartmentsDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return clazz.cast(FormFieldItemOptionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ContactIndexDB.class)) {
            return clazz.cast(ContactIndexDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DEK.class)) {
            return clazz.cast(DEKRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormDB.class)) {
            return clazz.cast(FormDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TaskUserDB.class)) {
            return clazz.cast(TaskUserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MetaDB.class)) {
            return clazz.cast(MetaDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GcmToken.class)) {
            return clazz.cast(GcmTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return clazz.cast(UnlockBoardDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return clazz.cast(LeaderboardUserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TaskKeyValue.class)) {
            return clazz.cast(TaskKeyValueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserDB.class)) {
            // The IOException declared by this method comes only from the proxy call, since the
            // dispatch itself performs no reading.
            return clazz.cast(UserDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return clazz.cast(ThreadAttachmentDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MessageDB.class)) {
            return clazz.cast(MessageDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return clazz.cast(CommendationTypeDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TagDB.class)) {
            return clazz.cast(TagDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return clazz.cast(AppNavigationItemDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UploadMediaDB.class)) {
            return clazz.cast(UploadMediaDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return clazz.cast(FormFieldItemDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmKeyValue.class)) {
            return clazz.cast(RealmKeyValueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TagTypeDB.class)) {
            return clazz.cast(TagTypeDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PollResponseDB.class)) {
            return clazz.cast(PollResponseDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AssigneeDB.class)) {
            return clazz.cast(AssigneeDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AccountDB.class)) {
            return clazz.cast(AccountDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormResponseDB.class)) {
            return clazz.cast(FormResponseDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ThreadDB.class)) {
            return clazz.cast(ThreadDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GsonCacheDB.class)) {
            return clazz.cast(GsonCacheDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PollOptionDB.class)) {
            return clazz.cast(PollOptionDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VoipCallDB.class)) {
            return clazz.cast(VoipCallDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FormTemplateDB.class)) {
            return clazz.cast(FormTemplateDBRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before any token is consumed, because no proxy ran for the unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a detached copy of a stored object, bounded by maxDepth, through the class's proxy,
     * and passes the caller's cache map to every proxy call. Routing takes getSuperclass of the
     * object unconditionally, so only proxy instances reach a matching branch.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Because the superclass is always used, realmObject must be a proxy. A TaskDB proxy
        // yields TaskDB, but a plain TaskDB instance yields whatever TaskDB extends, which matches
        // no branch and ends in the final else. A null argument fails with NullPointerException
        // before this line.
        if (clazz.equals(CallUserDB.class)) {
            // The constant 0 passed ahead of maxDepth is the same for every class. Only maxDepth
            // and cache vary with the caller.
            return clazz.cast(CallUserDBRealmProxy.createDetachedCopy((CallUserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmKeyValueObject.class)) {
            return clazz.cast(RealmKeyValueObjectRealmProxy.createDetachedCopy((RealmKeyValueObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DeviceDB.class)) {
            return clazz.cast(DeviceDBRealmProxy.createDetachedCopy((DeviceDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContactDB.class)) {
            return clazz.cast(ContactDBRealmProxy.createDetachedCopy((ContactDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContactIndexListDB.class)) {
            return clazz.cast(ContactIndexListDBRealmProxy.createDetachedCopy((ContactIndexListDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NetworkDB.class)) {
            return clazz.cast(NetworkDBRealmProxy.createDetachedCopy((NetworkDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThreadImage.class)) {
            return clazz.cast(ThreadImageRealmProxy.createDetachedCopy((ThreadImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupDB.class)) {
            return clazz.cast(GroupDBRealmProxy.createDetachedCopy((GroupDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PollDB.class)) {
            return clazz.cast(PollDBRealmProxy.createDetachedCopy((PollDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormFieldItemMetaDB.class)) {
            return clazz.cast(FormFieldItemMetaDBRealmProxy.createDetachedCopy((FormFieldItemMetaDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CommendationDB.class)) {
            return clazz.cast(CommendationDBRealmProxy.createDetachedCopy((CommendationDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserProfileFieldDB.class)) {
            return clazz.cast(UserProfileFieldDBRealmProxy.createDetachedCopy((UserProfileFieldDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TaskDB.class)) {
            return clazz.cast(TaskDBRealmProxy.createDetachedCopy((TaskDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmKeyValueArray.class)) {
            return clazz.cast(RealmKeyValueArrayRealmProxy.createDetachedCopy((RealmKeyValueArray) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupUserDB.class)) {
            return clazz.cast(GroupUserDBRealmProxy.createDetachedCopy((GroupUserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(KEK.class)) {
            return clazz.cast(KEKRealmProxy.createDetachedCopy((KEK) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DepartmentsDB.class)) {
            return clazz.cast(DepartmentsDBRealmProxy.createDetachedCopy((DepartmentsDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormFieldItemOption.class)) {
            return clazz.cast(FormFieldItemOptionRealmProxy.createDetachedCopy((FormFieldItemOption) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ContactIndexDB.class)) {
            return clazz.cast(ContactIndexDBRealmProxy.createDetachedCopy((ContactIndexDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DEK.class)) {
            return clazz.cast(DEKRealmProxy.createDetachedCopy((DEK) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormDB.class)) {
            return clazz.cast(FormDBRealmProxy.createDetachedCopy((FormDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TaskUserDB.class)) {
            return clazz.cast(TaskUserDBRealmProxy.createDetachedCopy((TaskUserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MetaDB.class)) {
            return clazz.cast(MetaDBRealmProxy.createDetachedCopy((MetaDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GcmToken.class)) {
            return clazz.cast(GcmTokenRealmProxy.createDetachedCopy((GcmToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UnlockBoardDB.class)) {
            return clazz.cast(UnlockBoardDBRealmProxy.createDetachedCopy((UnlockBoardDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LeaderboardUserDB.class)) {
            return clazz.cast(LeaderboardUserDBRealmProxy.createDetachedCopy((LeaderboardUserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TaskKeyValue.class)) {
            return clazz.cast(TaskKeyValueRealmProxy.createDetachedCopy((TaskKeyValue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserDB.class)) {
            // The copy is cast back to E. The original realmObject is not modified by this
            // dispatch; only the proxy call can act on it.
            return clazz.cast(UserDBRealmProxy.createDetachedCopy((UserDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThreadAttachmentDB.class)) {
            return clazz.cast(ThreadAttachmentDBRealmProxy.createDetachedCopy((ThreadAttachmentDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MessageDB.class)) {
            return clazz.cast(MessageDBRealmProxy.createDetachedCopy((MessageDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CommendationTypeDB.class)) {
            return clazz.cast(CommendationTypeDBRealmProxy.createDetachedCopy((CommendationTypeDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TagDB.class)) {
            return clazz.cast(TagDBRealmProxy.createDetachedCopy((TagDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AppNavigationItemDB.class)) {
            return clazz.cast(AppNavigationItemDBRealmProxy.createDetachedCopy((AppNavigationItemDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UploadMediaDB.class)) {
            return clazz.cast(UploadMediaDBRealmProxy.createDetachedCopy((UploadMediaDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormFieldItemDB.class)) {
            return clazz.cast(FormFieldItemDBRealmProxy.createDetachedCopy((FormFieldItemDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmKeyValue.class)) {
            return clazz.cast(RealmKeyValueRealmProxy.createDetachedCopy((RealmKeyValue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TagTypeDB.class)) {
            return clazz.cast(TagTypeDBRealmProxy.createDetachedCopy((TagTypeDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PollResponseDB.class)) {
            return clazz.cast(PollResponseDBRealmProxy.createDetachedCopy((PollResponseDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AssigneeDB.class)) {
            return clazz.cast(AssigneeDBRealmProxy.createDetachedCopy((AssigneeDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AccountDB.class)) {
            return clazz.cast(AccountDBRealmProxy.createDetachedCopy((AccountDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormResponseDB.class)) {
            return clazz.cast(FormResponseDBRealmProxy.createDetachedCopy((FormResponseDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ThreadDB.class)) {
            return clazz.cast(ThreadDBRealmProxy.createDetachedCopy((ThreadDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GsonCacheDB.class)) {
            return clazz.cast(GsonCacheDBRealmProxy.createDetachedCopy((GsonCacheDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PollOptionDB.class)) {
            return clazz.cast(PollOptionDBRealmProxy.createDetachedCopy((PollOptionDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createDetachedCopy((RealmDate) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VoipCallDB.class)) {
            return clazz.cast(VoipCallDBRealmProxy.createDetachedCopy((VoipCallDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FormTemplateDB.class)) {
            return clazz.cast(FormTemplateDBRealmProxy.createDetachedCopy((FormTemplateDB) realmObject, 0, maxDepth, cache));
        } else {
            // Also reached when a plain, non-proxy model instance is passed, since its superclass
            // is not a listed model class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Takes no arguments and reads no state, so the value it reports never changes for the life of
     * the process.
     */
    @Override
    public boolean transformerApplied() {
        // A constant true, not computed from any state of the mediator.
        return true;
    }
}
