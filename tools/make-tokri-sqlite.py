#!/usr/bin/env python3
# Fills the catalogue tables of src/main/assets/tokri.sqlite, the offline database that the app copies
# on its first start, with a small part of the stand-in's catalogue (stubs/data.json): the same ids,
# names, parents, prices and SKUs, so that the account screen's refresh updates those rows in place.
# Run from the project's root: python3 tools/make-tokri-sqlite.py
import json
import sqlite3

PRODUCT_IDS = ["1", "11"]
ASSET = "src/main/assets/tokri.sqlite"

data = json.load(open("stubs/data.json", encoding="utf-8"))
db = sqlite3.connect(ASSET)
for table in ("OFFERINGS", "CATEGORIES", "SUBCATEGORIES", "PRODUCTS", "SKUS"):
    db.execute("DELETE FROM " + table)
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
