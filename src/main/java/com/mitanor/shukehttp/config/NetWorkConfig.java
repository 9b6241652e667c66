/*
 * Resolves which server endpoints the app uses. The chosen EnvironmentType is cached in the
 * singleton and also saved in the preferences. getNetEnvironment maps that type to a
 * NetEnvironment and, when the server URL property is set, wraps it in ServerUrlEnvironment so
 * that only the URLs change. getType and setType synchronize on the instance, while
 * getNetEnvironment builds a new environment object on every call.
 */
package com.mitanor.shukehttp.config;

import com.mitanor.base.utils.PrefUtils;

/**
 * Holds the selected server environment and answers the matching {@link NetEnvironment}.
 * <p>
 * The type is chosen on NetConfigActivity and kept in the preferences, so it survives a restart;
 * until one is chosen the app talks to RELEASE.
 * <p>
 * Setting the JVM system property {@value #SERVER_URL_PROPERTY} (for example
 * {@code -Dqiye.server.url=http://127.0.0.1:8080}) points the whole app at that server: the host, resource,
 * H5 and refer URLs are all answered with that address, while the type, sort code, push ids and crash
 * report switch still come from the selected environment. Unset or blank, the environment classes'
 * constants are used as they are.
 */
public class NetWorkConfig {

    /** System property holding the address of a server that replaces every base URL. */
    public static final String SERVER_URL_PROPERTY = "qiye.server.url";

    private static final String KEY_ENVIRONMENT_TYPE = "net_environment_type";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NetWorkConfig instance;

    /**
     * Null until it is set or read successfully from the preferences.
     */
    private EnvironmentType type;

    private NetWorkConfig() {
    }

    public static NetWorkConfig getInstance() {
        if (instance == null) {
            synchronized (NetWorkConfig.class) {
                if (instance == null) {
                    instance = new NetWorkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The selected environment: the one set last, else the one saved in the preferences, else RELEASE.
     */
    public synchronized EnvironmentType getType() {
        if (type == null) {
            EnvironmentType saved = readSavedType();
            // RELEASE is returned without being cached, so a later call reads the preferences
            // again once they can be read.
            if (saved == null) {
                return EnvironmentType.RELEASE;
            }
            type = saved;
        }
        return type;
    }

    /**
     * Selects the environment and saves it. Screens and clients already built keep the URLs they
     * read, so the choice takes full effect after a restart. A null type is ignored.
     */
    public synchronized void setType(EnvironmentType type) {
        if (type == null) {
            return;
        }
        this.type = type;
        // Saved by constant name; readSavedType turns it back into a constant with valueOf.
        PrefUtils.setString(KEY_ENVIRONMENT_TYPE, type.name());
    }

    /**
     * The endpoints of the selected environment, with every base URL replaced by the address in
     * {@value #SERVER_URL_PROPERTY} when that property is set.
     */
    public NetEnvironment getNetEnvironment() {
        NetEnvironment environment = environmentOf(getType());
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl == null || serverUrl.trim().isEmpty()) {
            return environment;
        }
        return new ServerUrlEnvironment(environment, serverUrl.trim());
    }

    private static NetEnvironment environmentOf(EnvironmentType type) {
        // getType never returns null, so the switch always has a value; RELEASE and any unlisted
        // constant share the default branch.
        switch (type) {
            case TS:
                return new TsNetEnvironment();
            case HW:
                return new CiNetEnvironment();
            case LOCAL:
                return new LocalNetEnvironment();
            case RELEASE:
            default:
                return new ReleaseNetEnvironment();
        }
    }

    /**
     * The saved type, or null when none was saved, the saved name is unknown, or the preferences
     * can't be read yet (no application context).
     */
    private static EnvironmentType readSavedType() {
        String name;
        try {
            name = PrefUtils.getString(KEY_ENVIRONMENT_TYPE, "");
        } catch (RuntimeException e) {
            return null;
        }
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return EnvironmentType.valueOf(name);
        } catch (IllegalArgumentException e) {
            // A stored name that no constant matches, such as one left by a renamed constant, is
            // treated as unsaved.
            return null;
        }
    }

    /**
     * Answers the URLs of a server given by address and everything else from the selected
     * environment. Like the environment classes, the host and refer URLs carry no trailing slash
     * and the resource and H5 bases end with one.
     */
    private static final class ServerUrlEnvironment implements NetEnvironment {

        private final NetEnvironment environment;
        private final String baseUrl;

        ServerUrlEnvironment(NetEnvironment environment, String serverUrl) {
            this.environment = environment;
            String url = serverUrl;
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            this.baseUrl = url;
        }

        @Override
        public EnvironmentType getEnvironment() {
            // The type stays the selected one, so code that branches on the environment behaves as
            // it would without the override.
            return environment.getEnvironment();
        }

        @Override
        public String getHostServerURL() {
            return baseUrl;
        }

        @Override
        public String getResourceURL() {
            return baseUrl + "/";
        }

        @Override
        public String getH5BaseUrl() {
            return baseUrl + "/";
        }

        @Override
        public String getReferUrl() {
            return baseUrl;
        }

        @Override
        public String getSortCode() {
            // Values other than URLs are passed through unchanged from the selected environment.
            return environment.getSortCode();
        }

        @Override
        public String getPushClient() {
            return environment.getPushClient();
        }

        @Override
        public String getPushClientCustomer() {
            return environment.getPushClientCustomer();
        }

        @Override
        public String getPushCustomer() {
            return environment.getPushCustomer();
        }

        @Override
        public boolean isBuglyOpen() {
            return environment.isBuglyOpen();
        }
    }
}
