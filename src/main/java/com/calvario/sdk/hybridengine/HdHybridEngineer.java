package com.calvario.sdk.hybridengine;

import android.text.TextUtils;

import com.calvario.sdk.env.HDBaseConfig;
import com.calvario.sdk.hybridengine.annotation.HBDomain;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.config.HEConstant;
import com.calvario.sdk.hybridengine.hybrid.AccountHybrid;
import com.calvario.sdk.hybridengine.hybrid.AppHybrid;
import com.calvario.sdk.hybridengine.hybrid.BackHybrid;
import com.calvario.sdk.hybridengine.hybrid.CacheHybrid;
import com.calvario.sdk.hybridengine.hybrid.ChannelHybrid;
import com.calvario.sdk.hybridengine.hybrid.ClipboardHybrid;
import com.calvario.sdk.hybridengine.hybrid.DeviceHybrid;
import com.calvario.sdk.hybridengine.hybrid.LoadingHybrid;
import com.calvario.sdk.hybridengine.hybrid.LocationHybrid;
import com.calvario.sdk.hybridengine.hybrid.LogHybrid;
import com.calvario.sdk.hybridengine.hybrid.MapHybrid;
import com.calvario.sdk.hybridengine.hybrid.ModalHybrid;
import com.calvario.sdk.hybridengine.hybrid.NavigationHybrid;
import com.calvario.sdk.hybridengine.hybrid.NotifyHybrid;
import com.calvario.sdk.hybridengine.hybrid.SignHybrid;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps "domain.method" keys to hybrid classes and dispatches calls by reflection.
 */
public class HdHybridEngineer {

    private static final String DOT = ".";
    private final static String VERSION_TIP = "The current version is too low, please upgrade to the latest version.";
    /**
     * Plain HashMap with no locking; registration and lookup are assumed to happen on one thread
     * or with registration finished first.
     */
    private static Map<String, Class<? extends IHybrid>> mIHybridMap = new HashMap<>();

    public static void init() {
        innerRegister();
    }

    public static void innerRegister() {
        register(BackHybrid.class);
        register(AccountHybrid.class);
        register(ModalHybrid.class);
        register(AppHybrid.class);
        register(DeviceHybrid.class);
        register(NavigationHybrid.class);
        register(CacheHybrid.class);
        register(MapHybrid.class);
        register(LocationHybrid.class);
        register(LogHybrid.class);
        register(SignHybrid.class);
        register(ChannelHybrid.class);
        register(LoadingHybrid.class);
        register(ClipboardHybrid.class);
        register(NotifyHybrid.class);
    }


    /**
     * Registers every public method marked HBMethod, including inherited ones, under the HBDomain
     * name or "standard". A duplicate key overwrites the earlier class, so registration order
     * decides the winner.
     */
    public static void register(Class<? extends IHybrid> clz) {
        if (null == clz) return;
        try {
            Method[] declaredMethods = clz.getMethods();
            if (declaredMethods != null && declaredMethods.length > 0) {
                String namespace = "standard";
                if (clz.isAnnotationPresent(HBDomain.class)) {
                    namespace = clz.getAnnotation(HBDomain.class).name();
                }

                for (Method m : declaredMethods) {
                    if (m.isAnnotationPresent(HBMethod.class)) {
                        String name = m.getName();
                        mIHybridMap.put(namespace + DOT + name, clz);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void process(IHdHybridContext hdHybridContext) {
        if (null == hdHybridContext) return;
        String domain = hdHybridContext.getDomain();
        String method = hdHybridContext.getMethod();
        // An empty method name is reported as an outdated version, the same as an unknown key.
        if (TextUtils.isEmpty(method)) {
            hdHybridContext.onFail(-1, VERSION_TIP);
            return;
        }

        // 统一采用name标注domain
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(domain).append(DOT).append(method);
        // A hybrid instance already on the context is reused, and the map lookup is skipped.
        IHybrid hybridInstance = hdHybridContext.getHybrid();
        if (null == hybridInstance) {
            Class<? extends IHybrid> ihybrid = mIHybridMap.get(keyBuffer.toString());
            if (ihybrid == null) {
                hdHybridContext.onFail(-1, VERSION_TIP);
                return;
            } else {
                try {
                    // Needs an accessible no-arg constructor; on failure the call ends with no
                    // onFail callback.
                    hybridInstance = ihybrid.newInstance();
                } catch (IllegalAccessException e) {
                    // fail to process
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    // fail to process
                    e.printStackTrace();
                }
                if (hybridInstance == null) {
                    // process fail by developer's error occurs.
                    return;
                } else {
                    doProcess(ihybrid, hybridInstance, method, hdHybridContext);
                }
                return;
            }
        } else {
            doProcess(hybridInstance.getClass(), hybridInstance, method, hdHybridContext);
        }

    }

    private static void doProcess(Class<? extends IHybrid> iHybridClass, IHybrid hybridIns, String method, IHdHybridContext ctx) {
        // Stored on the context so later calls in the same context reuse this instance.
        ctx.setHybrid(hybridIns);
        try {
            // The no-arg overload is tried first. Any failure, including an exception thrown
            // inside it, falls through to the overload taking the context, which may then run too.
            Method m = iHybridClass.getMethod(method);
            if (m != null) {
                m.setAccessible(true);
                m.invoke(hybridIns);
            }
        } catch (Exception e2) {
            try {
                Method m = iHybridClass.getMethod(method, IHdHybridContext.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(hybridIns, ctx);
                }
            } catch (Exception e) {
                e.printStackTrace();
                postLog(HEConstant.HE_EXCEPTION, e.getMessage());
                // Reflection or invocation errors reach the caller as the same version-too-low
                // message.
                ctx.onFail(-1, VERSION_TIP);
            }
        }
    }

    public static void postLog(String event, String message) {
        try {
            // Messages that are null or empty are dropped; logging errors never propagate.
            if (HDBaseConfig.getInstance().getLogListener() != null && !TextUtils.isEmpty(message)) {
                HDBaseConfig.getInstance().getLogListener().log("he_android", event, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
