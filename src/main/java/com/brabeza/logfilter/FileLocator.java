package com.brabeza.logfilter;

import java.io.File;

/**
 * Finds the product's folder under a root folder.
 */
public class FileLocator {
    private final String root;
    private final String product;

    public FileLocator(String root, String product) {
        this.root = root;
        this.product = product;
    }

    /**
     * @return root/product where that folder exists, else root
     */
    public String getRootPath() {
        File folder = new File(root, product);
        return folder.isDirectory() ? folder.getPath() : new File(root).getPath();
    }
}
