package com.vivo.push.restructure.request.json.parcel;

/**
 * 可写入 JsonParcel 的对象
 */
public interface JsonParcelable {

    /**
     * Writes the fields in the order that the type's Creator reads them back.
     */
    void writeToJsonParcel(JsonParcel parcel);

    /**
     * Reads one object back from a parcel.
     */
    interface Creator<T extends JsonParcelable> {
        T createFromJsonParcel(JsonParcel parcel);
    }
}
