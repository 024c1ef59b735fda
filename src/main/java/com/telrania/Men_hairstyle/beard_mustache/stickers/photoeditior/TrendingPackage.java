/*
 * Plain data holder for a package group: a name, a subname, a version, a flag and a list of
 * sub-package entries, read and written only through accessors. The nested subPackages class holds
 * one entry's fields in the same way. No method checks or transforms a value.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import java.util.ArrayList;

public class TrendingPackage {

    /**
     * getSubPackages returns this same list, not a copy, so edits through it change this object;
     * it stays null until setSubPackages is called.
     */
    private ArrayList<subPackages> subPackages;
    private String name,subname;
    /**
     * Public as well as having a getter and setter, so it can also be written directly.
     */
    public int version;
    private boolean ispackages;


    public String getName() {
        return name;
    }

    public ArrayList<subPackages> getSubPackages() {
        return subPackages;
    }

    public String getSubname() {
        return subname;
    }

    public int getVersion() {
        return version;
    }

    public boolean isIspackages() {
        return ispackages;
    }

    public void setIspackages(boolean ispackages) {
        this.ispackages = ispackages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubPackages(ArrayList<subPackages> subPackages) {
        this.subPackages = subPackages;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Each entry's fields are public with matching getters and setters, and all start at 0 or null
     * until set.
     */
    public static class subPackages {
        public int framesType;
        public String icon;
        public int mainCategoryId;
        public String packageId;
        public String packageName;
        public int refCode;
        public int version;

        public int getFramesType() {
            return framesType;
        }

        public String getIcon() {
            return icon;
        }

        public int getMainCategoryId() {
            return mainCategoryId;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getRefCode() {
            return refCode;
        }

        public int getVersion() {
            return version;
        }

        public void setFramesType(int framesType) {
            this.framesType = framesType;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMainCategoryId(int mainCategoryId) {
            this.mainCategoryId = mainCategoryId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setRefCode(int refCode) {
            this.refCode = refCode;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
