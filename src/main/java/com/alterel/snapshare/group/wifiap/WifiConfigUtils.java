package com.alterel.snapshare.group.wifiap;

import android.net.wifi.WifiConfiguration;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Collection;

/**
 * Puts a static address into a WifiConfiguration through its hidden fields: an IpConfiguration
 * from API 21, LinkProperties before. Throws when the fields are not there.
 */
class WifiConfigUtils {

    static void setStaticIpV21(WifiConfiguration config, InetAddress ip, int prefix, InetAddress gateway,
                               InetAddress dns) throws Exception {
        Object ipConfig = config.getClass().getMethod("getIpConfiguration").invoke(config);
        Object staticConfig = Class.forName("android.net.StaticIpConfiguration").newInstance();
        set(staticConfig, "ipAddress", Class.forName("android.net.LinkAddress")
                .getConstructor(InetAddress.class, int.class).newInstance(ip, prefix));
        set(staticConfig, "gateway", gateway);
        ((Collection) get(staticConfig, "dnsServers")).add(dns);
        set(ipConfig, "staticIpConfiguration", staticConfig);
        setEnum(ipConfig, "ipAssignment", "STATIC");
    }

    static void setStaticIpV11(WifiConfiguration config, InetAddress ip, int prefix, InetAddress gateway,
                               InetAddress dns) throws Exception {
        setEnum(config, "ipAssignment", "STATIC");
        Object linkProperties = get(config, "linkProperties");
        Class<?> linkAddress = Class.forName("android.net.LinkAddress");
        linkProperties.getClass().getMethod("addLinkAddress", linkAddress)
                .invoke(linkProperties, linkAddress.getConstructor(InetAddress.class, int.class).newInstance(ip, prefix));
        Class<?> routeInfo = Class.forName("android.net.RouteInfo");
        linkProperties.getClass().getMethod("addRoute", routeInfo)
                .invoke(linkProperties, routeInfo.getConstructor(InetAddress.class).newInstance(gateway));
        linkProperties.getClass().getMethod("addDns", InetAddress.class).invoke(linkProperties, dns);
    }

    private static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static void setEnum(Object owner, String name, String value) throws Exception {
        Field field = field(owner, name);
        field.set(owner, Enum.valueOf((Class<Enum>) field.getType(), value));
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }
}
