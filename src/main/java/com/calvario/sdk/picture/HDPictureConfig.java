package com.calvario.sdk.picture;

import com.calvario.sdk.picture.engine.PictureSelectorEngine;

/**
 * Holds the shared picture selector engine; build() on Builder writes into the one shared
 * instance.
 */
public class HDPictureConfig {
    //单例对象
    private static HDPictureConfig instance;
    private PictureSelectorEngine pictureSelectorEngine;

    private HDPictureConfig() {
    }

    public static HDPictureConfig getInstance() {
        // The null check sits outside the lock and is not repeated inside, so two threads can each
        // create an instance.
        if (instance == null) {
            synchronized (HDPictureConfig.class) {
                instance = new HDPictureConfig();
            }
        }
        return instance;
    }

    public PictureSelectorEngine getPictureSelectorEngine() {
        return pictureSelectorEngine;
    }

    public static class Builder {

        private PictureSelectorEngine pictureSelectorEngine;
        //初始化框架配置
        public Builder setPictureSelectorEngine(PictureSelectorEngine pictureSelectorEngine) {
            this.pictureSelectorEngine = pictureSelectorEngine;
            return this;
        }

        public Builder() {
        }

        public HDPictureConfig build() {
            // Building replaces the engine on the shared instance, so the last build wins for
            // every caller.
            instance = HDPictureConfig.getInstance();
            instance.pictureSelectorEngine = this.pictureSelectorEngine;
            return instance;
        }
    }
}
