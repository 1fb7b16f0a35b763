/*
 * Routes Realm operations for 29 model classes to the static methods of one proxy class per model,
 * so callers can work with tables, schemas, JSON and object copies without naming concrete types.
 * Every method picks a branch by exact Class equality, forwards its arguments unchanged and casts
 * any result back to the requested type. Methods given a Class run checkClass first; methods given
 * an object derive the class from that object, taking the parent class when the object is a
 * RealmObjectProxy. An unmatched class ends in getMissingProxyClassException. Shared state is
 * limited to the read-only class set and the object context used by newInstance.
 */
package io.realm;

import android.util.JsonReader;

import com.ralvevik.cmp.database.ConversationInfo;
import com.ralvevik.cmp.database.DownloadedFileInfo;
import com.ralvevik.cmp.database.GuideInfo;
import com.ralvevik.cmp.database.LoginResultInfo;
import com.ralvevik.cmp.database.Msg;
import com.ralvevik.cmp.database.PicPathInfo;
import com.ralvevik.cmp.database.ServerInfoRealmObject;
import com.ralvevik.cmp.database.SessionInfoRealmObject;
import com.ralvevik.cmp.database.StateInfo;
import com.ralvevik.cmp.download.CMPFileDownLoadInfo;
import com.ralvevik.cmp.plugins.apps.entity.AppInfo;
import com.ralvevik.cmp.plugins.apps.entity.CalenderEventInfo;
import com.ralvevik.cmp.plugins.apps.entity.KeyValueInfo;
import com.ralvevik.cmp.plugins.apps.entity.ScheduleInfo;
import com.ralvevik.cmp.plugins.gesture.entity.CMPGestureInfo;
import com.ralvevik.cmp.plugins.gesture.entity.GestureInfo;
import com.ralvevik.cmp.plugins.localdata.realm.LocalStorageDataObj;
import com.ralvevik.cmp.plugins.localdata.realm.LocaldataRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.AccountSettingRealmObject;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffFrequentContactsRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUploadInfoRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.OffUserRealmObj;
import com.ralvevik.cmp.plugins.offlinecontacts.db.entity.TableUpdateLog;
import com.ralvevik.cmp.plugins.offlinecontacts.entity.FileCheck;
import com.ralvevik.cmp.plugins.push.entity.PushToken;
import com.ralvevik.cmp.plugins.xunfei.realmBean.SpeechSettingRealmBean;
import com.ralvevik.rongyun.data.GroupNotifacationRealm;
import com.ralvevik.rongyun.data.RongGroupInfoRealm;
import com.ralvevik.rongyun.data.RongUserInfoRealm;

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
 * Routes Realm operations for the default module's model classes to their generated proxies.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Registry of the model classes this mediator handles, returned as-is by getModelClasses. It
     * has 29 entries, one for each branch in each dispatch chain; a class added here without
     * matching branches would be listed to callers yet reach the missing-proxy exception on every
     * routed call.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Filled in a local set first, so the static field is assigned once, already complete and
        // wrapped. HashSet keeps no insertion order, so code iterating getModelClasses must not
        // depend on the order of these add calls.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // Each add pairs with one else-if branch in every method of this class. The chains test
        // classes in the same order as these calls, which only aids reading: matching is by exact
        // equality and no two entries are equal, so order never changes which branch wins.
        modelClasses.add(CMPFileDownLoadInfo.class);
        modelClasses.add(ServerInfoRealmObject.class);
        modelClasses.add(Msg.class);
        modelClasses.add(AppInfo.class);
        modelClasses.add(SessionInfoRealmObject.class);
        modelClasses.add(TableUpdateLog.class);
        modelClasses.add(LocalStorageDataObj.class);
        modelClasses.add(StateInfo.class);
        modelClasses.add(OffUploadInfoRealmObj.class);
        modelClasses.add(GestureInfo.class);
        modelClasses.add(RongGroupInfoRealm.class);
        modelClasses.add(KeyValueInfo.class);
        modelClasses.add(RongUserInfoRealm.class);
        modelClasses.add(SpeechSettingRealmBean.class);
        modelClasses.add(LoginResultInfo.class);
        modelClasses.add(DownloadedFileInfo.class);
        modelClasses.add(GuideInfo.class);
        modelClasses.add(CalenderEventInfo.class);
        modelClasses.add(CMPGestureInfo.class);
        modelClasses.add(ConversationInfo.class);
        modelClasses.add(FileCheck.class);
        modelClasses.add(PushToken.class);
        modelClasses.add(GroupNotifacationRealm.class);
        modelClasses.add(AccountSettingRealmObject.class);
        modelClasses.add(OffUserRealmObj.class);
        modelClasses.add(PicPathInfo.class);
        modelClasses.add(OffFrequentContactsRealmObj.class);
        modelClasses.add(LocaldataRealmObj.class);
        // ScheduleInfo is the 29th entry and also the last test of every chain, so a class added
        // after it gets its branch just before each chain's closing throw or else clause.
        modelClasses.add(ScheduleInfo.class);
        // Wrapping makes the registry read-only: add or remove calls on what getModelClasses
        // returns throw UnsupportedOperationException. The local set is not kept anywhere else, so
        // this view is the only route to it.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates the table for one model class by delegating to that class's proxy initTable with the
     * caller's SharedRealm; this mediator stores no table itself and returns exactly what the
     * proxy returns.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // Runs before the chain so a class the base mediator rejects never reaches a proxy; the
        // rules for what counts as rejected live in RealmProxyMediator, not here.
        checkClass(clazz);

        // Matching uses Class.equals, so only the exact model class is routed: a subclass of a
        // model class passes none of the 29 tests and reaches the final throw. For example,
        // Msg.class fails the first two tests and is selected by the third.
        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The proxy's table is returned directly with no caching in this class, so two
            // createTable calls for one class make two initTable calls.
            return CMPFileDownLoadInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return ServerInfoRealmObjectRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(Msg.class)) {
            return MsgRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(AppInfo.class)) {
            return AppInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return SessionInfoRealmObjectRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(TableUpdateLog.class)) {
            return TableUpdateLogRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return LocalStorageDataObjRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(StateInfo.class)) {
            return StateInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return OffUploadInfoRealmObjRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GestureInfo.class)) {
            return GestureInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return RongGroupInfoRealmRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(KeyValueInfo.class)) {
            return KeyValueInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return RongUserInfoRealmRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return SpeechSettingRealmBeanRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(LoginResultInfo.class)) {
            return LoginResultInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return DownloadedFileInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GuideInfo.class)) {
            return GuideInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return CalenderEventInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return CMPGestureInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ConversationInfo.class)) {
            return ConversationInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(FileCheck.class)) {
            return FileCheckRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PushToken.class)) {
            return PushTokenRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return GroupNotifacationRealmRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return AccountSettingRealmObjectRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return OffUserRealmObjRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(PicPathInfo.class)) {
            return PicPathInfoRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return OffFrequentContactsRealmObjRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return LocaldataRealmObjRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(ScheduleInfo.class)) {
            // ScheduleInfo is the 29th test, so it is reached only after 28 failed equality
            // checks; every chain here is a linear scan, not a map lookup.
            return ScheduleInfoRealmProxy.initTable(sharedRealm);
        }
        // Reached only when no branch matched; getMissingProxyClassException builds the exception
        // and this line throws it, so the method never returns null for an unknown class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds the RealmObjectSchema for one model class inside the given RealmSchema by delegating
     * to that class's proxy; the schema object the proxy produces is returned unchanged.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        // Same entry check as createTable, so both methods accept and reject the same classes.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The caller's RealmSchema reference is handed to the proxy, not a copy, so whatever
            // the proxy does to it is visible to the caller after return.
            return CMPFileDownLoadInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return ServerInfoRealmObjectRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(Msg.class)) {
            return MsgRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(AppInfo.class)) {
            return AppInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return SessionInfoRealmObjectRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(TableUpdateLog.class)) {
            return TableUpdateLogRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return LocalStorageDataObjRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(StateInfo.class)) {
            return StateInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return OffUploadInfoRealmObjRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GestureInfo.class)) {
            return GestureInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return RongGroupInfoRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(KeyValueInfo.class)) {
            return KeyValueInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return RongUserInfoRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return SpeechSettingRealmBeanRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(LoginResultInfo.class)) {
            return LoginResultInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return DownloadedFileInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GuideInfo.class)) {
            return GuideInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return CalenderEventInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return CMPGestureInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ConversationInfo.class)) {
            return ConversationInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(FileCheck.class)) {
            return FileCheckRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PushToken.class)) {
            return PushTokenRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return GroupNotifacationRealmRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return AccountSettingRealmObjectRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return OffUserRealmObjRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PicPathInfo.class)) {
            return PicPathInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return OffFrequentContactsRealmObjRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return LocaldataRealmObjRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(ScheduleInfo.class)) {
            return ScheduleInfoRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // Same fallback as createTable: an unmatched class ends here instead of yielding null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Checks the stored table for one model class through that class's proxy and returns the
     * ColumnInfo the proxy builds, the same type newInstance takes as its columnInfo argument.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A rejected class stops here, before any proxy reads the SharedRealm.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // allowExtraColumns is forwarded unchanged in all 29 branches; this mediator adds no
            // column policy of its own, so the proxy alone decides what true or false permits.
            return CMPFileDownLoadInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return ServerInfoRealmObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(Msg.class)) {
            return MsgRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AppInfo.class)) {
            return AppInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return SessionInfoRealmObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(TableUpdateLog.class)) {
            return TableUpdateLogRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return LocalStorageDataObjRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(StateInfo.class)) {
            return StateInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return OffUploadInfoRealmObjRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GestureInfo.class)) {
            return GestureInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return RongGroupInfoRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(KeyValueInfo.class)) {
            return KeyValueInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return RongUserInfoRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return SpeechSettingRealmBeanRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(LoginResultInfo.class)) {
            return LoginResultInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return DownloadedFileInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GuideInfo.class)) {
            return GuideInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return CalenderEventInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return CMPGestureInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ConversationInfo.class)) {
            return ConversationInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(FileCheck.class)) {
            return FileCheckRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PushToken.class)) {
            return PushTokenRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return GroupNotifacationRealmRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return AccountSettingRealmObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return OffUserRealmObjRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PicPathInfo.class)) {
            return PicPathInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return OffFrequentContactsRealmObjRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return LocaldataRealmObjRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(ScheduleInfo.class)) {
            return ScheduleInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        // An unknown class throws instead of returning a ColumnInfo, so a returned value always
        // came from the proxy matching clazz.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the field-name list supplied by the proxy of clazz; no copy is made here, so whether
     * the list may be changed depends on what the proxy returns.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // Same entry check as the table methods, run before any proxy is consulted.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The proxy's getFieldNames takes no arguments, so the list depends only on the model
            // class, not on any open Realm or table.
            return CMPFileDownLoadInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return ServerInfoRealmObjectRealmProxy.getFieldNames();
        } else if (clazz.equals(Msg.class)) {
            return MsgRealmProxy.getFieldNames();
        } else if (clazz.equals(AppInfo.class)) {
            return AppInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return SessionInfoRealmObjectRealmProxy.getFieldNames();
        } else if (clazz.equals(TableUpdateLog.class)) {
            return TableUpdateLogRealmProxy.getFieldNames();
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return LocalStorageDataObjRealmProxy.getFieldNames();
        } else if (clazz.equals(StateInfo.class)) {
            return StateInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return OffUploadInfoRealmObjRealmProxy.getFieldNames();
        } else if (clazz.equals(GestureInfo.class)) {
            return GestureInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return RongGroupInfoRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(KeyValueInfo.class)) {
            return KeyValueInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return RongUserInfoRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return SpeechSettingRealmBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(LoginResultInfo.class)) {
            return LoginResultInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return DownloadedFileInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(GuideInfo.class)) {
            return GuideInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return CalenderEventInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return CMPGestureInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(ConversationInfo.class)) {
            return ConversationInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(FileCheck.class)) {
            return FileCheckRealmProxy.getFieldNames();
        } else if (clazz.equals(PushToken.class)) {
            return PushTokenRealmProxy.getFieldNames();
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return GroupNotifacationRealmRealmProxy.getFieldNames();
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return AccountSettingRealmObjectRealmProxy.getFieldNames();
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return OffUserRealmObjRealmProxy.getFieldNames();
        } else if (clazz.equals(PicPathInfo.class)) {
            return PicPathInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return OffFrequentContactsRealmObjRealmProxy.getFieldNames();
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return LocaldataRealmObjRealmProxy.getFieldNames();
        } else if (clazz.equals(ScheduleInfo.class)) {
            return ScheduleInfoRealmProxy.getFieldNames();
        }
        // Unmatched class: throws, so callers never receive an empty or null list for an unknown
        // type.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Gives the table name the proxy reports for clazz. Like getFieldNames it needs no Realm or
     * SharedRealm, so it can be asked before any table exists.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // Entry check first, matching every other method that receives a Class.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // Each name comes from a plain static call on one proxy; nothing here compares the
            // names of different model classes or checks them for uniqueness.
            return CMPFileDownLoadInfoRealmProxy.getTableName();
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return ServerInfoRealmObjectRealmProxy.getTableName();
        } else if (clazz.equals(Msg.class)) {
            return MsgRealmProxy.getTableName();
        } else if (clazz.equals(AppInfo.class)) {
            return AppInfoRealmProxy.getTableName();
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return SessionInfoRealmObjectRealmProxy.getTableName();
        } else if (clazz.equals(TableUpdateLog.class)) {
            return TableUpdateLogRealmProxy.getTableName();
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return LocalStorageDataObjRealmProxy.getTableName();
        } else if (clazz.equals(StateInfo.class)) {
            return StateInfoRealmProxy.getTableName();
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return OffUploadInfoRealmObjRealmProxy.getTableName();
        } else if (clazz.equals(GestureInfo.class)) {
            return GestureInfoRealmProxy.getTableName();
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return RongGroupInfoRealmRealmProxy.getTableName();
        } else if (clazz.equals(KeyValueInfo.class)) {
            return KeyValueInfoRealmProxy.getTableName();
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return RongUserInfoRealmRealmProxy.getTableName();
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return SpeechSettingRealmBeanRealmProxy.getTableName();
        } else if (clazz.equals(LoginResultInfo.class)) {
            return LoginResultInfoRealmProxy.getTableName();
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return DownloadedFileInfoRealmProxy.getTableName();
        } else if (clazz.equals(GuideInfo.class)) {
            return GuideInfoRealmProxy.getTableName();
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return CalenderEventInfoRealmProxy.getTableName();
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return CMPGestureInfoRealmProxy.getTableName();
        } else if (clazz.equals(ConversationInfo.class)) {
            return ConversationInfoRealmProxy.getTableName();
        } else if (clazz.equals(FileCheck.class)) {
            return FileCheckRealmProxy.getTableName();
        } else if (clazz.equals(PushToken.class)) {
            return PushTokenRealmProxy.getTableName();
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return GroupNotifacationRealmRealmProxy.getTableName();
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return AccountSettingRealmObjectRealmProxy.getTableName();
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return OffUserRealmObjRealmProxy.getTableName();
        } else if (clazz.equals(PicPathInfo.class)) {
            return PicPathInfoRealmProxy.getTableName();
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return OffFrequentContactsRealmObjRealmProxy.getTableName();
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return LocaldataRealmObjRealmProxy.getTableName();
        } else if (clazz.equals(ScheduleInfo.class)) {
            return ScheduleInfoRealmProxy.getTableName();
        }
        // Unmatched class: throws rather than returning a null name.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates a proxy instance of clazz bound to existing data. The row, column info,
     * default-value flag and excluded-field list are not passed to the proxy constructor; they are
     * placed in the shared object context first, and the constructor runs while that context is
     * filled.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched once before the try, so the finally clause clears the very object that set
        // filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filling the context is the first step inside try: if the BaseRealm cast fails,
            // checkClass rejects clazz, or no branch matches, finally still clears it. The cast
            // requires baseRealm to be a BaseRealm; any other type throws ClassCastException here.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Here checkClass runs after the context is set, unlike the other Class-taking methods
            // where it comes first; a rejection still passes through finally, so the context does
            // not stay filled.
            checkClass(clazz);

            if (clazz.equals(CMPFileDownLoadInfo.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of clazz and
                // throws ClassCastException otherwise, so the generic return type is verified, not
                // merely assumed.
                return clazz.cast(new CMPFileDownLoadInfoRealmProxy());
            } else if (clazz.equals(ServerInfoRealmObject.class)) {
                return clazz.cast(new ServerInfoRealmObjectRealmProxy());
            } else if (clazz.equals(Msg.class)) {
                // Example: for Msg.class the first two tests fail, this branch constructs a
                // MsgRealmProxy while the context holds the given row, and finally clears the
                // context before the caller receives the instance.
                return clazz.cast(new MsgRealmProxy());
            } else if (clazz.equals(AppInfo.class)) {
                return clazz.cast(new AppInfoRealmProxy());
            } else if (clazz.equals(SessionInfoRealmObject.class)) {
                return clazz.cast(new SessionInfoRealmObjectRealmProxy());
            } else if (clazz.equals(TableUpdateLog.class)) {
                return clazz.cast(new TableUpdateLogRealmProxy());
            } else if (clazz.equals(LocalStorageDataObj.class)) {
                return clazz.cast(new LocalStorageDataObjRealmProxy());
            } else if (clazz.equals(StateInfo.class)) {
                return clazz.cast(new StateInfoRealmProxy());
            } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
                return clazz.cast(new OffUploadInfoRealmObjRealmProxy());
            } else if (clazz.equals(GestureInfo.class)) {
                return clazz.cast(new GestureInfoRealmProxy());
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                return clazz.cast(new RongGroupInfoRealmRealmProxy());
            } else if (clazz.equals(KeyValueInfo.class)) {
                return clazz.cast(new KeyValueInfoRealmProxy());
            } else if (clazz.equals(RongUserInfoRealm.class)) {
                return clazz.cast(new RongUserInfoRealmRealmProxy());
            } else if (clazz.equals(SpeechSettingRealmBean.class)) {
                return clazz.cast(new SpeechSettingRealmBeanRealmProxy());
            } else if (clazz.equals(LoginResultInfo.class)) {
                return clazz.cast(new LoginResultInfoRealmProxy());
            } else if (clazz.equals(DownloadedFileInfo.class)) {
                return clazz.cast(new DownloadedFileInfoRealmProxy());
            } else if (clazz.equals(GuideInfo.class)) {
                return clazz.cast(new GuideInfoRealmProxy());
            } else if (clazz.equals(CalenderEventInfo.class)) {
                return clazz.cast(new CalenderEventInfoRealmProxy());
            } else if (clazz.equals(CMPGestureInfo.class)) {
                return clazz.cast(new CMPGestureInfoRealmProxy());
            } else if (clazz.equals(ConversationInfo.class)) {
                return clazz.cast(new ConversationInfoRealmProxy());
            } else if (clazz.equals(FileCheck.class)) {
                return clazz.cast(new FileCheckRealmProxy());
            } else if (clazz.equals(PushToken.class)) {
                return clazz.cast(new PushTokenRealmProxy());
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                return clazz.cast(new GroupNotifacationRealmRealmProxy());
            } else if (clazz.equals(AccountSettingRealmObject.class)) {
                return clazz.cast(new AccountSettingRealmObjectRealmProxy());
            } else if (clazz.equals(OffUserRealmObj.class)) {
                return clazz.cast(new OffUserRealmObjRealmProxy());
            } else if (clazz.equals(PicPathInfo.class)) {
                return clazz.cast(new PicPathInfoRealmProxy());
            } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
                return clazz.cast(new OffFrequentContactsRealmObjRealmProxy());
            } else if (clazz.equals(LocaldataRealmObj.class)) {
                return clazz.cast(new LocaldataRealmObjRealmProxy());
            } else if (clazz.equals(ScheduleInfo.class)) {
                return clazz.cast(new ScheduleInfoRealmProxy());
            }
            // The exception leaves through finally, so the context is already empty when the
            // caller catches it.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing on every exit keeps one call's row, column info and excluded fields from
            // being seen by the next proxy built from this context.
            objectContext.clear();
        }
    }

    /**
     * Exposes the registry of handled classes; every call returns the same read-only set built in
     * the static initializer.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies or updates one object through the proxy of its model class, passing realm, the update
     * flag and the cache straight to the proxy's copyOrUpdate and returning the object it yields.
     * The class is taken from obj itself and no checkClass call is made, so an unknown type is
     * caught only by the final throw.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // A RealmObjectProxy resolves to its parent class, any other object to its own class.
        // Example: a new Msg created by the app gives Msg.class through the second path, and a
        // proxy whose parent class is Msg gives Msg.class through the first, so both reach the Msg
        // branch. A null obj throws NullPointerException at getClass before any test runs.
        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The object is cast to its model type to fit the proxy's typed signature, and the
            // result is cast back with clazz.cast. The cache is the caller's own map, so any
            // entries the proxy adds stay visible to the caller afterwards.
            return clazz.cast(CMPFileDownLoadInfoRealmProxy.copyOrUpdate(realm, (CMPFileDownLoadInfo) obj, update, cache));
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return clazz.cast(ServerInfoRealmObjectRealmProxy.copyOrUpdate(realm, (ServerInfoRealmObject) obj, update, cache));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(MsgRealmProxy.copyOrUpdate(realm, (Msg) obj, update, cache));
        } else if (clazz.equals(AppInfo.class)) {
            return clazz.cast(AppInfoRealmProxy.copyOrUpdate(realm, (AppInfo) obj, update, cache));
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return clazz.cast(SessionInfoRealmObjectRealmProxy.copyOrUpdate(realm, (SessionInfoRealmObject) obj, update, cache));
        } else if (clazz.equals(TableUpdateLog.class)) {
            return clazz.cast(TableUpdateLogRealmProxy.copyOrUpdate(realm, (TableUpdateLog) obj, update, cache));
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return clazz.cast(LocalStorageDataObjRealmProxy.copyOrUpdate(realm, (LocalStorageDataObj) obj, update, cache));
        } else if (clazz.equals(StateInfo.class)) {
            return clazz.cast(StateInfoRealmProxy.copyOrUpdate(realm, (StateInfo) obj, update, cache));
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return clazz.cast(OffUploadInfoRealmObjRealmProxy.copyOrUpdate(realm, (OffUploadInfoRealmObj) obj, update, cache));
        } else if (clazz.equals(GestureInfo.class)) {
            return clazz.cast(GestureInfoRealmProxy.copyOrUpdate(realm, (GestureInfo) obj, update, cache));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(RongGroupInfoRealmRealmProxy.copyOrUpdate(realm, (RongGroupInfoRealm) obj, update, cache));
        } else if (clazz.equals(KeyValueInfo.class)) {
            return clazz.cast(KeyValueInfoRealmProxy.copyOrUpdate(realm, (KeyValueInfo) obj, update, cache));
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(RongUserInfoRealmRealmProxy.copyOrUpdate(realm, (RongUserInfoRealm) obj, update, cache));
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return clazz.cast(SpeechSettingRealmBeanRealmProxy.copyOrUpdate(realm, (SpeechSettingRealmBean) obj, update, cache));
        } else if (clazz.equals(LoginResultInfo.class)) {
            return clazz.cast(LoginResultInfoRealmProxy.copyOrUpdate(realm, (LoginResultInfo) obj, update, cache));
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return clazz.cast(DownloadedFileInfoRealmProxy.copyOrUpdate(realm, (DownloadedFileInfo) obj, update, cache));
        } else if (clazz.equals(GuideInfo.class)) {
            return clazz.cast(GuideInfoRealmProxy.copyOrUpdate(realm, (GuideInfo) obj, update, cache));
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return clazz.cast(CalenderEventInfoRealmProxy.copyOrUpdate(realm, (CalenderEventInfo) obj, update, cache));
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return clazz.cast(CMPGestureInfoRealmProxy.copyOrUpdate(realm, (CMPGestureInfo) obj, update, cache));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(ConversationInfoRealmProxy.copyOrUpdate(realm, (ConversationInfo) obj, update, cache));
        } else if (clazz.equals(FileCheck.class)) {
            return clazz.cast(FileCheckRealmProxy.copyOrUpdate(realm, (FileCheck) obj, update, cache));
        } else if (clazz.equals(PushToken.class)) {
            return clazz.cast(PushTokenRealmProxy.copyOrUpdate(realm, (PushToken) obj, update, cache));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(GroupNotifacationRealmRealmProxy.copyOrUpdate(realm, (GroupNotifacationRealm) obj, update, cache));
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return clazz.cast(AccountSettingRealmObjectRealmProxy.copyOrUpdate(realm, (AccountSettingRealmObject) obj, update, cache));
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return clazz.cast(OffUserRealmObjRealmProxy.copyOrUpdate(realm, (OffUserRealmObj) obj, update, cache));
        } else if (clazz.equals(PicPathInfo.class)) {
            return clazz.cast(PicPathInfoRealmProxy.copyOrUpdate(realm, (PicPathInfo) obj, update, cache));
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return clazz.cast(OffFrequentContactsRealmObjRealmProxy.copyOrUpdate(realm, (OffFrequentContactsRealmObj) obj, update, cache));
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return clazz.cast(LocaldataRealmObjRealmProxy.copyOrUpdate(realm, (LocaldataRealmObj) obj, update, cache));
        } else if (clazz.equals(ScheduleInfo.class)) {
            return clazz.cast(ScheduleInfoRealmProxy.copyOrUpdate(realm, (ScheduleInfo) obj, update, cache));
        }
        // Unmatched type: throws, so no object is copied and nothing is returned.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Writes one object into realm through its proxy's insert and returns nothing. The cache maps
     * model objects to Long values and is handed on by reference, so callers that insert several
     * objects with one map share whatever the proxies store in it between calls.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

        // Same class derivation as copyOrUpdate: parent class for a proxy, own class otherwise,
        // with no checkClass call before the tests.
        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // Object and cache go to the proxy untouched; this mediator performs no write of its
            // own.
            CMPFileDownLoadInfoRealmProxy.insert(realm, (CMPFileDownLoadInfo) object, cache);
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            ServerInfoRealmObjectRealmProxy.insert(realm, (ServerInfoRealmObject) object, cache);
        } else if (clazz.equals(Msg.class)) {
            MsgRealmProxy.insert(realm, (Msg) object, cache);
        } else if (clazz.equals(AppInfo.class)) {
            AppInfoRealmProxy.insert(realm, (AppInfo) object, cache);
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            SessionInfoRealmObjectRealmProxy.insert(realm, (SessionInfoRealmObject) object, cache);
        } else if (clazz.equals(TableUpdateLog.class)) {
            TableUpdateLogRealmProxy.insert(realm, (TableUpdateLog) object, cache);
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            LocalStorageDataObjRealmProxy.insert(realm, (LocalStorageDataObj) object, cache);
        } else if (clazz.equals(StateInfo.class)) {
            StateInfoRealmProxy.insert(realm, (StateInfo) object, cache);
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            OffUploadInfoRealmObjRealmProxy.insert(realm, (OffUploadInfoRealmObj) object, cache);
        } else if (clazz.equals(GestureInfo.class)) {
            GestureInfoRealmProxy.insert(realm, (GestureInfo) object, cache);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            RongGroupInfoRealmRealmProxy.insert(realm, (RongGroupInfoRealm) object, cache);
        } else if (clazz.equals(KeyValueInfo.class)) {
            KeyValueInfoRealmProxy.insert(realm, (KeyValueInfo) object, cache);
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            RongUserInfoRealmRealmProxy.insert(realm, (RongUserInfoRealm) object, cache);
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            SpeechSettingRealmBeanRealmProxy.insert(realm, (SpeechSettingRealmBean) object, cache);
        } else if (clazz.equals(LoginResultInfo.class)) {
            LoginResultInfoRealmProxy.insert(realm, (LoginResultInfo) object, cache);
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            DownloadedFileInfoRealmProxy.insert(realm, (DownloadedFileInfo) object, cache);
        } else if (clazz.equals(GuideInfo.class)) {
            GuideInfoRealmProxy.insert(realm, (GuideInfo) object, cache);
        } else if (clazz.equals(CalenderEventInfo.class)) {
            CalenderEventInfoRealmProxy.insert(realm, (CalenderEventInfo) object, cache);
        } else if (clazz.equals(CMPGestureInfo.class)) {
            CMPGestureInfoRealmProxy.insert(realm, (CMPGestureInfo) object, cache);
        } else if (clazz.equals(ConversationInfo.class)) {
            ConversationInfoRealmProxy.insert(realm, (ConversationInfo) object, cache);
        } else if (clazz.equals(FileCheck.class)) {
            FileCheckRealmProxy.insert(realm, (FileCheck) object, cache);
        } else if (clazz.equals(PushToken.class)) {
            PushTokenRealmProxy.insert(realm, (PushToken) object, cache);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            GroupNotifacationRealmRealmProxy.insert(realm, (GroupNotifacationRealm) object, cache);
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            AccountSettingRealmObjectRealmProxy.insert(realm, (AccountSettingRealmObject) object, cache);
        } else if (clazz.equals(OffUserRealmObj.class)) {
            OffUserRealmObjRealmProxy.insert(realm, (OffUserRealmObj) object, cache);
        } else if (clazz.equals(PicPathInfo.class)) {
            PicPathInfoRealmProxy.insert(realm, (PicPathInfo) object, cache);
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            OffFrequentContactsRealmObjRealmProxy.insert(realm, (OffFrequentContactsRealmObj) object, cache);
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            LocaldataRealmObjRealmProxy.insert(realm, (LocaldataRealmObj) object, cache);
        } else if (clazz.equals(ScheduleInfo.class)) {
            ScheduleInfoRealmProxy.insert(realm, (ScheduleInfo) object, cache);
        } else {
            // The method returns void, so there is no return to fall past; the unmatched case sits
            // in an explicit else and raises the same exception as the other methods.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection, choosing the proxy once from the first element. The first
     * element goes through the single-object insert and the rest, still in the same iterator, go
     * to the proxy's iterator overload, both with one shared cache. An empty collection does
     * nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both steps; because next is called on it for the first element, the
        // proxy's iterator overload starts at the second element and never sees the first again.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Declared outside the if so the first element can be held once read; it stays null when
        // the collection is empty.
        RealmModel object = null;
        // Created per call with initial capacity objects.size(), for example 10 for ten objects,
        // shared by the first insert and the bulk insert, and dropped when the method returns.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Guards the empty case: with no first element there is no class to route by, so no proxy
        // is called.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Only the first element's class is tested. Example: for a list of three Msg objects
            // the Msg branch inserts the first one, then the Msg branch of the second chain
            // receives the iterator holding the other two. Later elements are not checked here
            // against this class.
            if (clazz.equals(CMPFileDownLoadInfo.class)) {
                CMPFileDownLoadInfoRealmProxy.insert(realm, (CMPFileDownLoadInfo) object, cache);
            } else if (clazz.equals(ServerInfoRealmObject.class)) {
                ServerInfoRealmObjectRealmProxy.insert(realm, (ServerInfoRealmObject) object, cache);
            } else if (clazz.equals(Msg.class)) {
                MsgRealmProxy.insert(realm, (Msg) object, cache);
            } else if (clazz.equals(AppInfo.class)) {
                AppInfoRealmProxy.insert(realm, (AppInfo) object, cache);
            } else if (clazz.equals(SessionInfoRealmObject.class)) {
                SessionInfoRealmObjectRealmProxy.insert(realm, (SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(TableUpdateLog.class)) {
                TableUpdateLogRealmProxy.insert(realm, (TableUpdateLog) object, cache);
            } else if (clazz.equals(LocalStorageDataObj.class)) {
                LocalStorageDataObjRealmProxy.insert(realm, (LocalStorageDataObj) object, cache);
            } else if (clazz.equals(StateInfo.class)) {
                StateInfoRealmProxy.insert(realm, (StateInfo) object, cache);
            } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
                OffUploadInfoRealmObjRealmProxy.insert(realm, (OffUploadInfoRealmObj) object, cache);
            } else if (clazz.equals(GestureInfo.class)) {
                GestureInfoRealmProxy.insert(realm, (GestureInfo) object, cache);
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                RongGroupInfoRealmRealmProxy.insert(realm, (RongGroupInfoRealm) object, cache);
            } else if (clazz.equals(KeyValueInfo.class)) {
                KeyValueInfoRealmProxy.insert(realm, (KeyValueInfo) object, cache);
            } else if (clazz.equals(RongUserInfoRealm.class)) {
                RongUserInfoRealmRealmProxy.insert(realm, (RongUserInfoRealm) object, cache);
            } else if (clazz.equals(SpeechSettingRealmBean.class)) {
                SpeechSettingRealmBeanRealmProxy.insert(realm, (SpeechSettingRealmBean) object, cache);
            } else if (clazz.equals(LoginResultInfo.class)) {
                LoginResultInfoRealmProxy.insert(realm, (LoginResultInfo) object, cache);
            } else if (clazz.equals(DownloadedFileInfo.class)) {
                DownloadedFileInfoRealmProxy.insert(realm, (DownloadedFileInfo) object, cache);
            } else if (clazz.equals(GuideInfo.class)) {
                GuideInfoRealmProxy.insert(realm, (GuideInfo) object, cache);
            } else if (clazz.equals(CalenderEventInfo.class)) {
                CalenderEventInfoRealmProxy.insert(realm, (CalenderEventInfo) object, cache);
            } else if (clazz.equals(CMPGestureInfo.class)) {
                CMPGestureInfoRealmProxy.insert(realm, (CMPGestureInfo) object, cache);
            } else if (clazz.equals(ConversationInfo.class)) {
                ConversationInfoRealmProxy.insert(realm, (ConversationInfo) object, cache);
            } else if (clazz.equals(FileCheck.class)) {
                FileCheckRealmProxy.insert(realm, (FileCheck) object, cache);
            } else if (clazz.equals(PushToken.class)) {
                PushTokenRealmProxy.insert(realm, (PushToken) object, cache);
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                GroupNotifacationRealmRealmProxy.insert(realm, (GroupNotifacationRealm) object, cache);
            } else if (clazz.equals(AccountSettingRealmObject.class)) {
                AccountSettingRealmObjectRealmProxy.insert(realm, (AccountSettingRealmObject) object, cache);
            } else if (clazz.equals(OffUserRealmObj.class)) {
                OffUserRealmObjRealmProxy.insert(realm, (OffUserRealmObj) object, cache);
            } else if (clazz.equals(PicPathInfo.class)) {
                PicPathInfoRealmProxy.insert(realm, (PicPathInfo) object, cache);
            } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
                OffFrequentContactsRealmObjRealmProxy.insert(realm, (OffFrequentContactsRealmObj) object, cache);
            } else if (clazz.equals(LocaldataRealmObj.class)) {
                LocaldataRealmObjRealmProxy.insert(realm, (LocaldataRealmObj) object, cache);
            } else if (clazz.equals(ScheduleInfo.class)) {
                ScheduleInfoRealmProxy.insert(realm, (ScheduleInfo) object, cache);
            } else {
                // An unknown first element throws before any proxy is called, so nothing from this
                // collection has been inserted.
                throw getMissingProxyClassException(clazz);
            }
            // False for a one-element collection, where the single insert was all the work; for
            // two or more elements the same class picks the proxy again.
            if (iterator.hasNext()) {
                // This second chain repeats the tests with the clazz taken from the first element,
                // not with the class of any later element.
                if (clazz.equals(CMPFileDownLoadInfo.class)) {
                    // The iterator overload runs the proxy's own loop over the remaining elements,
                    // with the same cache the first element was inserted with.
                    CMPFileDownLoadInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ServerInfoRealmObject.class)) {
                    ServerInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Msg.class)) {
                    MsgRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AppInfo.class)) {
                    AppInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SessionInfoRealmObject.class)) {
                    SessionInfoRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TableUpdateLog.class)) {
                    TableUpdateLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocalStorageDataObj.class)) {
                    LocalStorageDataObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StateInfo.class)) {
                    StateInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
                    OffUploadInfoRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GestureInfo.class)) {
                    GestureInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RongGroupInfoRealm.class)) {
                    RongGroupInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(KeyValueInfo.class)) {
                    KeyValueInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RongUserInfoRealm.class)) {
                    RongUserInfoRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SpeechSettingRealmBean.class)) {
                    SpeechSettingRealmBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LoginResultInfo.class)) {
                    LoginResultInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadedFileInfo.class)) {
                    DownloadedFileInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GuideInfo.class)) {
                    GuideInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CalenderEventInfo.class)) {
                    CalenderEventInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CMPGestureInfo.class)) {
                    CMPGestureInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ConversationInfo.class)) {
                    ConversationInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FileCheck.class)) {
                    FileCheckRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PushToken.class)) {
                    PushTokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(GroupNotifacationRealm.class)) {
                    GroupNotifacationRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AccountSettingRealmObject.class)) {
                    AccountSettingRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OffUserRealmObj.class)) {
                    OffUserRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PicPathInfo.class)) {
                    PicPathInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
                    OffFrequentContactsRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocaldataRealmObj.class)) {
                    LocaldataRealmObjRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduleInfo.class)) {
                    ScheduleInfoRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but calls each proxy's insertOrUpdate; the object
     * and cache pass through unchanged and nothing is returned.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (obj instanceof RealmObjectProxy) ? (Class<RealmModel>) obj.getClass().getSuperclass() : (Class<RealmModel>) obj.getClass();

        // No checkClass runs here, so these tests are the only gate: a type outside the 29 classes
        // falls to the else and throws.
        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, (CMPFileDownLoadInfo) obj, cache);
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (ServerInfoRealmObject) obj, cache);
        } else if (clazz.equals(Msg.class)) {
            MsgRealmProxy.insertOrUpdate(realm, (Msg) obj, cache);
        } else if (clazz.equals(AppInfo.class)) {
            AppInfoRealmProxy.insertOrUpdate(realm, (AppInfo) obj, cache);
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (SessionInfoRealmObject) obj, cache);
        } else if (clazz.equals(TableUpdateLog.class)) {
            TableUpdateLogRealmProxy.insertOrUpdate(realm, (TableUpdateLog) obj, cache);
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (LocalStorageDataObj) obj, cache);
        } else if (clazz.equals(StateInfo.class)) {
            StateInfoRealmProxy.insertOrUpdate(realm, (StateInfo) obj, cache);
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, (OffUploadInfoRealmObj) obj, cache);
        } else if (clazz.equals(GestureInfo.class)) {
            GestureInfoRealmProxy.insertOrUpdate(realm, (GestureInfo) obj, cache);
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, (RongGroupInfoRealm) obj, cache);
        } else if (clazz.equals(KeyValueInfo.class)) {
            KeyValueInfoRealmProxy.insertOrUpdate(realm, (KeyValueInfo) obj, cache);
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            RongUserInfoRealmRealmProxy.insertOrUpdate(realm, (RongUserInfoRealm) obj, cache);
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, (SpeechSettingRealmBean) obj, cache);
        } else if (clazz.equals(LoginResultInfo.class)) {
            LoginResultInfoRealmProxy.insertOrUpdate(realm, (LoginResultInfo) obj, cache);
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            DownloadedFileInfoRealmProxy.insertOrUpdate(realm, (DownloadedFileInfo) obj, cache);
        } else if (clazz.equals(GuideInfo.class)) {
            GuideInfoRealmProxy.insertOrUpdate(realm, (GuideInfo) obj, cache);
        } else if (clazz.equals(CalenderEventInfo.class)) {
            CalenderEventInfoRealmProxy.insertOrUpdate(realm, (CalenderEventInfo) obj, cache);
        } else if (clazz.equals(CMPGestureInfo.class)) {
            CMPGestureInfoRealmProxy.insertOrUpdate(realm, (CMPGestureInfo) obj, cache);
        } else if (clazz.equals(ConversationInfo.class)) {
            ConversationInfoRealmProxy.insertOrUpdate(realm, (ConversationInfo) obj, cache);
        } else if (clazz.equals(FileCheck.class)) {
            FileCheckRealmProxy.insertOrUpdate(realm, (FileCheck) obj, cache);
        } else if (clazz.equals(PushToken.class)) {
            PushTokenRealmProxy.insertOrUpdate(realm, (PushToken) obj, cache);
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, (GroupNotifacationRealm) obj, cache);
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, (AccountSettingRealmObject) obj, cache);
        } else if (clazz.equals(OffUserRealmObj.class)) {
            OffUserRealmObjRealmProxy.insertOrUpdate(realm, (OffUserRealmObj) obj, cache);
        } else if (clazz.equals(PicPathInfo.class)) {
            PicPathInfoRealmProxy.insertOrUpdate(realm, (PicPathInfo) obj, cache);
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, (OffFrequentContactsRealmObj) obj, cache);
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (LocaldataRealmObj) obj, cache);
        } else if (clazz.equals(ScheduleInfo.class)) {
            ScheduleInfoRealmProxy.insertOrUpdate(realm, (ScheduleInfo) obj, cache);
        } else {
            // Unmatched type: same exception as the single-object insert, raised before any proxy
            // is called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, built like the collection insert: the first element fixes
     * the proxy and goes through the single-object call, then the rest of the iterator goes to
     * that proxy's iterator overload with the same cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Sized from objects.size() and shared between the two proxy calls, so any entries written
        // while handling the first element are present when the remaining elements are processed.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no write and no exception.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (object instanceof RealmObjectProxy) ? (Class<RealmModel>) object.getClass().getSuperclass() : (Class<RealmModel>) object.getClass();

            // Example: a collection of two PicPathInfo objects fails the first 25 tests, the
            // PicPathInfo branch handles the first object, then the second chain passes the
            // iterator, now holding one object, to the same proxy.
            if (clazz.equals(CMPFileDownLoadInfo.class)) {
                CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, (CMPFileDownLoadInfo) object, cache);
            } else if (clazz.equals(ServerInfoRealmObject.class)) {
                ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, (ServerInfoRealmObject) object, cache);
            } else if (clazz.equals(Msg.class)) {
                MsgRealmProxy.insertOrUpdate(realm, (Msg) object, cache);
            } else if (clazz.equals(AppInfo.class)) {
                AppInfoRealmProxy.insertOrUpdate(realm, (AppInfo) object, cache);
            } else if (clazz.equals(SessionInfoRealmObject.class)) {
                SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, (SessionInfoRealmObject) object, cache);
            } else if (clazz.equals(TableUpdateLog.class)) {
                TableUpdateLogRealmProxy.insertOrUpdate(realm, (TableUpdateLog) object, cache);
            } else if (clazz.equals(LocalStorageDataObj.class)) {
                LocalStorageDataObjRealmProxy.insertOrUpdate(realm, (LocalStorageDataObj) object, cache);
            } else if (clazz.equals(StateInfo.class)) {
                StateInfoRealmProxy.insertOrUpdate(realm, (StateInfo) object, cache);
            } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
                OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, (OffUploadInfoRealmObj) object, cache);
            } else if (clazz.equals(GestureInfo.class)) {
                GestureInfoRealmProxy.insertOrUpdate(realm, (GestureInfo) object, cache);
            } else if (clazz.equals(RongGroupInfoRealm.class)) {
                RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, (RongGroupInfoRealm) object, cache);
            } else if (clazz.equals(KeyValueInfo.class)) {
                KeyValueInfoRealmProxy.insertOrUpdate(realm, (KeyValueInfo) object, cache);
            } else if (clazz.equals(RongUserInfoRealm.class)) {
                RongUserInfoRealmRealmProxy.insertOrUpdate(realm, (RongUserInfoRealm) object, cache);
            } else if (clazz.equals(SpeechSettingRealmBean.class)) {
                SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, (SpeechSettingRealmBean) object, cache);
            } else if (clazz.equals(LoginResultInfo.class)) {
                LoginResultInfoRealmProxy.insertOrUpdate(realm, (LoginResultInfo) object, cache);
            } else if (clazz.equals(DownloadedFileInfo.class)) {
                DownloadedFileInfoRealmProxy.insertOrUpdate(realm, (DownloadedFileInfo) object, cache);
            } else if (clazz.equals(GuideInfo.class)) {
                GuideInfoRealmProxy.insertOrUpdate(realm, (GuideInfo) object, cache);
            } else if (clazz.equals(CalenderEventInfo.class)) {
                CalenderEventInfoRealmProxy.insertOrUpdate(realm, (CalenderEventInfo) object, cache);
            } else if (clazz.equals(CMPGestureInfo.class)) {
                CMPGestureInfoRealmProxy.insertOrUpdate(realm, (CMPGestureInfo) object, cache);
            } else if (clazz.equals(ConversationInfo.class)) {
                ConversationInfoRealmProxy.insertOrUpdate(realm, (ConversationInfo) object, cache);
            } else if (clazz.equals(FileCheck.class)) {
                FileCheckRealmProxy.insertOrUpdate(realm, (FileCheck) object, cache);
            } else if (clazz.equals(PushToken.class)) {
                PushTokenRealmProxy.insertOrUpdate(realm, (PushToken) object, cache);
            } else if (clazz.equals(GroupNotifacationRealm.class)) {
                GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, (GroupNotifacationRealm) object, cache);
            } else if (clazz.equals(AccountSettingRealmObject.class)) {
                AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, (AccountSettingRealmObject) object, cache);
            } else if (clazz.equals(OffUserRealmObj.class)) {
                OffUserRealmObjRealmProxy.insertOrUpdate(realm, (OffUserRealmObj) object, cache);
            } else if (clazz.equals(PicPathInfo.class)) {
                PicPathInfoRealmProxy.insertOrUpdate(realm, (PicPathInfo) object, cache);
            } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
                OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, (OffFrequentContactsRealmObj) object, cache);
            } else if (clazz.equals(LocaldataRealmObj.class)) {
                LocaldataRealmObjRealmProxy.insertOrUpdate(realm, (LocaldataRealmObj) object, cache);
            } else if (clazz.equals(ScheduleInfo.class)) {
                ScheduleInfoRealmProxy.insertOrUpdate(realm, (ScheduleInfo) object, cache);
            } else {
                // An unknown first element stops the call before any proxy is invoked.
                throw getMissingProxyClassException(clazz);
            }
            // Entered only when the collection had at least two elements.
            if (iterator.hasNext()) {
                if (clazz.equals(CMPFileDownLoadInfo.class)) {
                    // Same iterator, already past the first element, and same cache as the single
                    // call before it.
                    CMPFileDownLoadInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ServerInfoRealmObject.class)) {
                    ServerInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Msg.class)) {
                    MsgRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AppInfo.class)) {
                    AppInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SessionInfoRealmObject.class)) {
                    SessionInfoRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TableUpdateLog.class)) {
                    TableUpdateLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocalStorageDataObj.class)) {
                    LocalStorageDataObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StateInfo.class)) {
                    StateInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
                    OffUploadInfoRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GestureInfo.class)) {
                    GestureInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RongGroupInfoRealm.class)) {
                    RongGroupInfoRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(KeyValueInfo.class)) {
                    KeyValueInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RongUserInfoRealm.class)) {
                    RongUserInfoRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SpeechSettingRealmBean.class)) {
                    SpeechSettingRealmBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LoginResultInfo.class)) {
                    LoginResultInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DownloadedFileInfo.class)) {
                    DownloadedFileInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GuideInfo.class)) {
                    GuideInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CalenderEventInfo.class)) {
                    CalenderEventInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CMPGestureInfo.class)) {
                    CMPGestureInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ConversationInfo.class)) {
                    ConversationInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FileCheck.class)) {
                    FileCheckRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PushToken.class)) {
                    PushTokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(GroupNotifacationRealm.class)) {
                    GroupNotifacationRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AccountSettingRealmObject.class)) {
                    AccountSettingRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OffUserRealmObj.class)) {
                    OffUserRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PicPathInfo.class)) {
                    PicPathInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
                    OffFrequentContactsRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocaldataRealmObj.class)) {
                    LocaldataRealmObjRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduleInfo.class)) {
                    ScheduleInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates one object of clazz from a JSONObject through the proxy, forwarding the
     * update flag unchanged and returning the object the proxy yields. Nothing here catches
     * JSONException, so a parse error from the proxy reaches the caller as thrown.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Entry check before the JSON is read, so a rejected class never starts parsing.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // clazz.cast verifies that the proxy's object is a clazz instance before it is
            // returned as E.
            return clazz.cast(CMPFileDownLoadInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return clazz.cast(ServerInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(MsgRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AppInfo.class)) {
            return clazz.cast(AppInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return clazz.cast(SessionInfoRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TableUpdateLog.class)) {
            return clazz.cast(TableUpdateLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return clazz.cast(LocalStorageDataObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StateInfo.class)) {
            return clazz.cast(StateInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return clazz.cast(OffUploadInfoRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GestureInfo.class)) {
            return clazz.cast(GestureInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(RongGroupInfoRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(KeyValueInfo.class)) {
            return clazz.cast(KeyValueInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(RongUserInfoRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return clazz.cast(SpeechSettingRealmBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LoginResultInfo.class)) {
            return clazz.cast(LoginResultInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return clazz.cast(DownloadedFileInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GuideInfo.class)) {
            return clazz.cast(GuideInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return clazz.cast(CalenderEventInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return clazz.cast(CMPGestureInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(ConversationInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FileCheck.class)) {
            return clazz.cast(FileCheckRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PushToken.class)) {
            return clazz.cast(PushTokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(GroupNotifacationRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return clazz.cast(AccountSettingRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return clazz.cast(OffUserRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PicPathInfo.class)) {
            return clazz.cast(PicPathInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return clazz.cast(OffFrequentContactsRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return clazz.cast(LocaldataRealmObjRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ScheduleInfo.class)) {
            return clazz.cast(ScheduleInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Unmatched class: throws before the JSONObject is read by anything.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Streaming counterpart of createOrUpdateUsingJsonObject: the proxy reads one object for clazz
     * from an Android JsonReader. This form takes no update flag, and an IOException from reading
     * propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Rejection happens before the reader is touched, so a refused class leaves the stream
        // where the caller had it.
        checkClass(clazz);

        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The reader is passed by reference, so the proxy's reads advance the caller's stream;
            // after return the caller's JsonReader sits wherever the proxy stopped.
            return clazz.cast(CMPFileDownLoadInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return clazz.cast(ServerInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(MsgRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AppInfo.class)) {
            return clazz.cast(AppInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return clazz.cast(SessionInfoRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TableUpdateLog.class)) {
            return clazz.cast(TableUpdateLogRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return clazz.cast(LocalStorageDataObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StateInfo.class)) {
            return clazz.cast(StateInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return clazz.cast(OffUploadInfoRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GestureInfo.class)) {
            return clazz.cast(GestureInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(RongGroupInfoRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(KeyValueInfo.class)) {
            return clazz.cast(KeyValueInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(RongUserInfoRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return clazz.cast(SpeechSettingRealmBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LoginResultInfo.class)) {
            return clazz.cast(LoginResultInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return clazz.cast(DownloadedFileInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GuideInfo.class)) {
            return clazz.cast(GuideInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return clazz.cast(CalenderEventInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return clazz.cast(CMPGestureInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(ConversationInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FileCheck.class)) {
            return clazz.cast(FileCheckRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PushToken.class)) {
            return clazz.cast(PushTokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(GroupNotifacationRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return clazz.cast(AccountSettingRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return clazz.cast(OffUserRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PicPathInfo.class)) {
            return clazz.cast(PicPathInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return clazz.cast(OffFrequentContactsRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return clazz.cast(LocaldataRealmObjRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ScheduleInfo.class)) {
            return clazz.cast(ScheduleInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Unmatched class: throws before the reader is consumed.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds a detached copy of an object through its proxy, passing 0 as the starting depth
     * together with maxDepth and the cache. The class always comes from getSuperclass, without the
     * instanceof test the write methods use, so realmObject must be a proxy instance; a plain
     * model object would resolve to its own parent class instead of its model class.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Example: for a proxy whose parent class is GuideInfo, clazz is GuideInfo.class and the
        // 17th test selects the GuideInfo proxy.
        if (clazz.equals(CMPFileDownLoadInfo.class)) {
            // The literal 0 is the depth of the top-level object; the proxy receives both it and
            // maxDepth, so callers set only the limit, never the starting level.
            return clazz.cast(CMPFileDownLoadInfoRealmProxy.createDetachedCopy((CMPFileDownLoadInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ServerInfoRealmObject.class)) {
            return clazz.cast(ServerInfoRealmObjectRealmProxy.createDetachedCopy((ServerInfoRealmObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Msg.class)) {
            return clazz.cast(MsgRealmProxy.createDetachedCopy((Msg) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AppInfo.class)) {
            return clazz.cast(AppInfoRealmProxy.createDetachedCopy((AppInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SessionInfoRealmObject.class)) {
            return clazz.cast(SessionInfoRealmObjectRealmProxy.createDetachedCopy((SessionInfoRealmObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TableUpdateLog.class)) {
            return clazz.cast(TableUpdateLogRealmProxy.createDetachedCopy((TableUpdateLog) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocalStorageDataObj.class)) {
            return clazz.cast(LocalStorageDataObjRealmProxy.createDetachedCopy((LocalStorageDataObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StateInfo.class)) {
            return clazz.cast(StateInfoRealmProxy.createDetachedCopy((StateInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OffUploadInfoRealmObj.class)) {
            return clazz.cast(OffUploadInfoRealmObjRealmProxy.createDetachedCopy((OffUploadInfoRealmObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GestureInfo.class)) {
            return clazz.cast(GestureInfoRealmProxy.createDetachedCopy((GestureInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RongGroupInfoRealm.class)) {
            return clazz.cast(RongGroupInfoRealmRealmProxy.createDetachedCopy((RongGroupInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(KeyValueInfo.class)) {
            return clazz.cast(KeyValueInfoRealmProxy.createDetachedCopy((KeyValueInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RongUserInfoRealm.class)) {
            return clazz.cast(RongUserInfoRealmRealmProxy.createDetachedCopy((RongUserInfoRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SpeechSettingRealmBean.class)) {
            return clazz.cast(SpeechSettingRealmBeanRealmProxy.createDetachedCopy((SpeechSettingRealmBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LoginResultInfo.class)) {
            return clazz.cast(LoginResultInfoRealmProxy.createDetachedCopy((LoginResultInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownloadedFileInfo.class)) {
            return clazz.cast(DownloadedFileInfoRealmProxy.createDetachedCopy((DownloadedFileInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GuideInfo.class)) {
            return clazz.cast(GuideInfoRealmProxy.createDetachedCopy((GuideInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CalenderEventInfo.class)) {
            return clazz.cast(CalenderEventInfoRealmProxy.createDetachedCopy((CalenderEventInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(CMPGestureInfo.class)) {
            return clazz.cast(CMPGestureInfoRealmProxy.createDetachedCopy((CMPGestureInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ConversationInfo.class)) {
            return clazz.cast(ConversationInfoRealmProxy.createDetachedCopy((ConversationInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FileCheck.class)) {
            return clazz.cast(FileCheckRealmProxy.createDetachedCopy((FileCheck) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PushToken.class)) {
            return clazz.cast(PushTokenRealmProxy.createDetachedCopy((PushToken) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GroupNotifacationRealm.class)) {
            return clazz.cast(GroupNotifacationRealmRealmProxy.createDetachedCopy((GroupNotifacationRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AccountSettingRealmObject.class)) {
            return clazz.cast(AccountSettingRealmObjectRealmProxy.createDetachedCopy((AccountSettingRealmObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OffUserRealmObj.class)) {
            return clazz.cast(OffUserRealmObjRealmProxy.createDetachedCopy((OffUserRealmObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PicPathInfo.class)) {
            return clazz.cast(PicPathInfoRealmProxy.createDetachedCopy((PicPathInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OffFrequentContactsRealmObj.class)) {
            return clazz.cast(OffFrequentContactsRealmObjRealmProxy.createDetachedCopy((OffFrequentContactsRealmObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(LocaldataRealmObj.class)) {
            return clazz.cast(LocaldataRealmObjRealmProxy.createDetachedCopy((LocaldataRealmObj) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ScheduleInfo.class)) {
            return clazz.cast(ScheduleInfoRealmProxy.createDetachedCopy((ScheduleInfo) realmObject, 0, maxDepth, cache));
        }
        // Unmatched class: throws instead of returning the input or null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Answers a fixed true to the base mediator; the value depends on no argument or state, so
     * changing it would change the answer for every model class at once.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
