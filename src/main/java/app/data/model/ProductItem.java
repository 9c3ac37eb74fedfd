/*
 * Plain data holder, filled and read mostly through its public fields; only some fields have
 * getters or setters. Several getters read a field with a different name, noted at each one, so a
 * value set under one name may come back under another. Every field starts null.
 */
package app.data.model;

/**
 * One row of any list the app shows (shop, product, cart line, invoice, wallet entry, ...). Every
 * value is kept as the text the server or the local database gave.
 */
public class ProductItem {

    public String address;
    public String amount;
    public String color;
    public String count;
    public String countInJin;
    public String customerName;
    public String date;
    public String description;
    public String details;
    public String finalPrice;
    public String follower;
    public String id;
    public String image;
    public String image1;
    public String image2;
    public String image3;
    public String image4;
    public String image5;
    public String imageLogo;
    public String imageUrl;
    public String invoiceNum;
    public String invoiceNumber;
    public String isNew;
    public String logo;
    public String manual;
    public String material;
    public String member;
    public String minPrice;
    public String mobile;
    public String mobileCustomer;
    public String mobileShop;
    public String mount;
    public String name;
    public String notification;
    public String off;
    public String offPercent;
    public String orderCount;
    public String ostan;
    public String pid;
    public String postprice;
    public String postway;
    /**
     * Nothing here converts values. A caller doing arithmetic on price or count must parse the
     * text and handle null or non-numeric values itself.
     */
    public String price;
    public String productCount;
    public String productCountJin;
    public String productId;
    public String productImage;
    public String productMount;
    public String productName;
    public String productPrice;
    public String selected;
    public String shahr;
    public String shopImage;
    public String shopName;
    public String shopType;
    public String size;
    public String status;
    public String statusPaygiri;
    public String time;

    public String getAddress() {
        return address;
    }

    public String getOstan() {
        return ostan;
    }

    public String getShahr() {
        return shahr;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns shopImage, not image. setImage writes image, which getPaygiriImage returns.
     */
    public String getImage() {
        return shopImage;
    }

    /**
     * Reads invoiceNum. The invoiceNumber field is separate and is not read here.
     */
    public String getInvoiceNumber() {
        return invoiceNum;
    }

    /**
     * Reads the field manual; there is no field under the getter's name.
     */
    public String getManualFactor() {
        return manual;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPid() {
        return pid;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Reads statusPaygiri. getPaymentStatus reads status instead.
     */
    public String getPaygiri() {
        return statusPaygiri;
    }

    /**
     * Reads image, the field setImage writes and getImage does not read.
     */
    public String getPaygiriImage() {
        return image;
    }

    public String getPaymentStatus() {
        return status;
    }

    /**
     * Reads postprice.
     */
    public String getPostCost() {
        return postprice;
    }

    /**
     * Reads postway, not postprice.
     */
    public String getPricePost() {
        return postway;
    }

    /**
     * Setters cover only some fields; the others are written directly.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
