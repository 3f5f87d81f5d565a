#!/usr/bin/env python3
# Makes src/main/assets/tokri.sqlite, the offline database that the app copies on its first start:
# its tables, and a small part of the stand-in's catalogue (stubs/data.json) with the same ids,
# names, parents, prices and SKUs, so that the account screen's refresh updates those rows in place.
# Run from the project's root: python3 tools/make-tokri-sqlite.py
import json
import os
import sqlite3

PRODUCT_IDS = ["1", "11"]
ASSET = "src/main/assets/tokri.sqlite"
SCHEMA = """
CREATE TABLE OFFERINGS(NAME TEXT , OFFERING_ID TEXT  PRIMARY KEY);
CREATE TABLE CATEGORIES(CATEGORY_ID TEXT  PRIMARY KEY,OFFERING_ID TEXT ,NAME TEXT );
CREATE TABLE SUBCATEGORIES(CATEGORY_ID TEXT,NAME TEXT , SUBCATEGORY_ID TEXT  PRIMARY KEY);
CREATE TABLE PRODUCTS(BRAND_ID TEXT,BRAND_NAME TEXT,CATEGORY_ID TEXT,HINDI_PRODUCT_NAME TEXT,HOW_TO_USE TEXT,IS_SUDEXO_APPLICABLE TEXT,MARATHI_PRODUCT_NAME TEXT,MENU_ID TEXT,MENU_NAME TEXT,ORDER_LIMIT TEXT,PRODUCT_CODE TEXT,PRODUCT_DESCRIPTION TEXT,PRODUCT_ID TEXT  PRIMARY KEY,PRODUCT_INGREDIENTS TEXT, PRODUCT_NAME TEXT ,PRODUCT_TAGS TEXT,QUANTITY TEXT, SUBCATEGORY_ID TEXT, TAMIL_PRODUCT_NAME TEXT, TELUGU_PRODUCT_NAME TEXT );
CREATE TABLE SKUS(AVAILABLE_QUANTITY TEXT,BIG_IMAGE TEXT,DISCOUNT TEXT,FINAL_PRICE TEXT,MEDIUM_IMAGE TEXT,MRP_PRICE TEXT,OFFER_PRICE TEXT,PACK_SIZE TEXT,PRODUCT_ID TEXT,SKU TEXT,SKU_ID TEXT  PRIMARY KEY,SMALL_IMAGE TEXT, UNIT_ID TEXT ,UNIT_NAME TEXT );
CREATE TABLE ADDRESS(ADDRESS TEXT,ADDRESS_ID TEXT  PRIMARY KEY,CITY_NAME TEXT, IS_PRIMARY_ADDRESS TEXT ,LOCATION_NAME TEXT,PINCODE TEXT, STATE_NAME TEXT );
CREATE TABLE CITIES(CITY_ID TEXT  PRIMARY KEY,NAME TEXT );
CREATE TABLE AREAS(AREAS INTEGER,AREA_ID TEXT  PRIMARY KEY,NAME TEXT );
"""

data = json.load(open("stubs/data.json", encoding="utf-8"))
if os.path.exists(ASSET):
    os.remove(ASSET)
db = sqlite3.connect(ASSET)
db.executescript(SCHEMA)
for product in (p for p in data["products"] if p["id"] in PRODUCT_IDS):
    for offering in data["offerings"]:
        for category in offering["category"]:
            for subcategory in category["subcategory"]:
                if subcategory["subcategory_id"] != product["subcategory_id"]:
                    continue
                db.execute("INSERT OR IGNORE INTO OFFERINGS(NAME, OFFERING_ID) VALUES (?, ?)", (offering["name"], offering["id"]))
                db.execute("INSERT OR IGNORE INTO CATEGORIES(CATEGORY_ID, OFFERING_ID, NAME) VALUES (?, ?, ?)",
                           (category["category_id"], offering["id"], category["category_name"]))
                db.execute("INSERT OR IGNORE INTO SUBCATEGORIES(CATEGORY_ID, NAME, SUBCATEGORY_ID) VALUES (?, ?, ?)",
                           (category["category_id"], subcategory["subcategory_name"], subcategory["subcategory_id"]))
                db.execute("INSERT INTO PRODUCTS(BRAND_ID, BRAND_NAME, CATEGORY_ID, MENU_ID, MENU_NAME, ORDER_LIMIT, PRODUCT_DESCRIPTION,"
                           " PRODUCT_ID, PRODUCT_NAME, QUANTITY, SUBCATEGORY_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?)",
                           (product["brand_id"], product["brand_name"], product["category_id"], offering["id"], offering["name"],
                            product["order_limit"], product["description"], product["id"], product["product_name"], product["subcategory_id"]))
    for sku in product["sku_details"]:
        # Images stay empty: the stand-in serves them from this machine under a port that a run picks.
        db.execute("INSERT INTO SKUS(AVAILABLE_QUANTITY, BIG_IMAGE, DISCOUNT, FINAL_PRICE, MEDIUM_IMAGE, MRP_PRICE, OFFER_PRICE, PACK_SIZE,"
                   " PRODUCT_ID, SKU, SKU_ID, SMALL_IMAGE, UNIT_NAME) VALUES (?, '', ?, ?, '', ?, ?, ?, ?, ?, ?, '', ?)",
                   (str(sku["available_quantity"]), str(sku["discount"]), str(sku["final_price"]), sku["mrp_price"], sku["offer_price"],
                    sku["pack_size"], product["id"], sku["sku"], sku["sku_id"], sku["unit_name"]))
db.commit()
db.close()
