/*
 * Groups a Resources object, a class loader and a package name from outside this app so they can
 * be passed around together. Each stays null until its setter is called.
 */
package com.ralredor.tvlive.entity;

import android.content.res.Resources;

public class OutResourceEntity {
    private Resources resources; //外部资源
    private ClassLoader classLoader;
    private String packageName; //外部包名

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public String getPackageName() {
        return packageName;
    }

    public Resources getResources() {
        return resources;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }
}
