/*
 * Holds the publish configuration: a single ConfigBean with an import switch, a length, a bit rate
 * and a list of visibility choices. Each choice has a name, a value and a default flag.
 */
package com.jalrodex.xiaopa.business.release.choosevideotype;

import java.io.Serializable;
import java.util.List;

/**
 * 发布配置（/config/index_publish），MainActivity 存在 Preferences 的 release_config_info 里
 */
public class ReleaseConfigBean {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean {

        private boolean enableImport;
        private int length;
        private int bitRate;
        private List<VisibilityBean> visibility;

        public boolean isEnableImport() {
            return enableImport;
        }

        public int getLength() {
            return length;
        }

        public int getBitRate() {
            return bitRate;
        }

        public List<VisibilityBean> getVisibility() {
            return visibility;
        }

        /**
         * Only this nested type is Serializable, so a list of choices can go into an Intent or
         * Bundle on its own. setIsDefault is the only setter across these classes.
         */
        public static class VisibilityBean implements Serializable {

            private String name;
            private int value;
            private boolean isDefault;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }

            public boolean isIsDefault() {
                return isDefault;
            }

            public void setIsDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
