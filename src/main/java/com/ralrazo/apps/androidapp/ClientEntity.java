package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.ralrazo.apps.androidapp.data.models.Client;
import com.ralrazo.apps.androidapp.interfaces.Pickable;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

/**
 * One client (outlet) of the sales rep. Stored in the Room table `clients` (see ClientsDao_Impl),
 * read from the server's get_sr_clients reply (capitalised keys such as "Name", "Id") and from the
 * maps the screens build with the field names as keys ("name", "id").
 */
@Entity(tableName = "clients")
public class ClientEntity implements Parcelable, Serializable, Pickable {

    @PrimaryKey
    @Expose
    @SerializedName(value = "Id", alternate = {"id"})
    public int id;

    @Expose
    @SerializedName(value = "Name", alternate = {"name"})
    public String name;

    @Expose
    @SerializedName(value = "Country", alternate = {"country"})
    public String country;

    @Expose
    @SerializedName(value = "City", alternate = {"city"})
    public String city;

    @Expose
    @SerializedName(value = "Website", alternate = {"website"})
    public String website;

    @Expose
    @SerializedName(value = "Industry", alternate = {"industry"})
    public String industry;

    @Expose
    @SerializedName(value = "Category", alternate = {"category"})
    public String category;

    @Expose
    @SerializedName(value = "Size", alternate = {"size"})
    public String size;

    @Expose
    @SerializedName(value = "Email", alternate = {"email"})
    public String email;

    @Expose
    @SerializedName(value = "ClientType", alternate = {"clientType"})
    public String clientType;

    @Expose
    public String physicalAddress;

    @Expose
    public String telephone;

    @Expose
    public String DatePlaced;

    @Expose
    public String DateUpdated;

    @Expose
    @SerializedName(value = "CustomerId", alternate = {"customerId"})
    public int customerId;

    @Expose
    @SerializedName(value = "SalesUnitId", alternate = {"salesUnitId"})
    public int salesUnitId;

    @Expose
    public int salesRepId;

    @Expose
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    public double longitude;

    @Expose
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    public double latitude;

    @Expose
    @JsonAdapter(value = StockistAdapter.class, nullSafe = false)
    public boolean isStockist;

    @Expose
    @SerializedName(value = "OwnerName", alternate = {"ownerName"})
    public String ownerName;

    @Expose
    @SerializedName(value = "Designation", alternate = {"designation"})
    public String designation;

    @Expose
    public String clientCode;

    public ClientEntity() {
    }

    @Ignore
    protected ClientEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        country = in.readString();
        city = in.readString();
        website = in.readString();
        industry = in.readString();
        category = in.readString();
        size = in.readString();
        email = in.readString();
        clientType = in.readString();
        physicalAddress = in.readString();
        telephone = in.readString();
        DatePlaced = in.readString();
        DateUpdated = in.readString();
        customerId = in.readInt();
        salesUnitId = in.readInt();
        salesRepId = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        isStockist = in.readByte() != 0;
        ownerName = in.readString();
        designation = in.readString();
        clientCode = in.readString();
    }

    public static final Creator<ClientEntity> CREATOR = new Creator<ClientEntity>() {
        @Override
        public ClientEntity createFromParcel(Parcel in) {
            return new ClientEntity(in);
        }

        @Override
        public ClientEntity[] newArray(int size) {
            return new ClientEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(website);
        dest.writeString(industry);
        dest.writeString(category);
        dest.writeString(size);
        dest.writeString(email);
        dest.writeString(clientType);
        dest.writeString(physicalAddress);
        dest.writeString(telephone);
        dest.writeString(DatePlaced);
        dest.writeString(DateUpdated);
        dest.writeInt(customerId);
        dest.writeInt(salesUnitId);
        dest.writeInt(salesRepId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeByte((byte) (isStockist ? 1 : 0));
        dest.writeString(ownerName);
        dest.writeString(designation);
        dest.writeString(clientCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds an entity from a client map keyed by field name, as Client.getClients and the
     * clients screen build them. Numbers are parsed from their text; a missing number stays 0.
     */
    public static ClientEntity fromMap(Map<String, String> map) {
        ClientEntity entity = new ClientEntity();
        entity.id = parseInt(map.get("id"));
        entity.name = map.get("name");
        entity.country = map.get("country");
        entity.city = map.get("city");
        entity.website = map.get("website");
        entity.customerId = parseInt(map.get("customerId"));
        entity.category = map.get("category");
        entity.industry = map.get("industry");
        entity.size = map.get("size");
        entity.email = map.get("email");
        entity.clientType = map.get("clientType");
        entity.salesUnitId = parseInt(map.get("salesUnitId"));
        entity.latitude = parseDouble(map.get("latitude"));
        entity.longitude = parseDouble(map.get("longitude"));
        entity.salesRepId = parseInt(map.get("salesRepId"));
        entity.physicalAddress = map.get("physicalAddress");
        entity.telephone = map.get("telephone");
        entity.ownerName = map.get("ownerName");
        entity.designation = map.get("designation");
        entity.clientCode = map.get("clientCode");
        entity.DatePlaced = map.get("DatePlaced");
        entity.isStockist = "1".equals(map.get("isStockist")) || "true".equals(map.get("isStockist"));
        return entity;
    }

    private static int parseInt(String value) {
        return value == null ? 0 : (int) Double.parseDouble(value);
    }

    private static double parseDouble(String value) {
        return value == null ? 0 : Double.parseDouble(value);
    }

    /**
     * Builds an entity from the locally stored (ActiveAndroid) client row.
     */
    public static ClientEntity fromModel(Client client) {
        ClientEntity entity = new ClientEntity();
        entity.id = client.getServerId();
        entity.name = client.getName();
        entity.country = client.getCountry();
        entity.city = client.getCity();
        entity.website = client.getWebsite();
        entity.industry = client.getIndustry();
        entity.category = client.getCategory();
        entity.size = client.getSize();
        entity.email = client.getEmail();
        entity.clientType = client.getClientType();
        entity.physicalAddress = client.getPhysicalAddress();
        entity.telephone = client.getTelephone();
        entity.DatePlaced = client.getDatePlaced();
        entity.customerId = client.getCustomerId();
        entity.salesUnitId = client.getSalesUnitId();
        entity.salesRepId = client.getSalesRepId();
        entity.latitude = client.getLatitude();
        entity.longitude = client.getLongitude();
        entity.isStockist = client.isStockist();
        entity.ownerName = client.getOwnerName();
        entity.designation = client.getDesignation();
        entity.clientCode = client.getClientCode();
        return entity;
    }

    /**
     * A new local (ActiveAndroid) row holding this client's values.
     */
    public Client toModel() {
        Client client = new Client();
        client.setServerId(id);
        client.setName(name);
        client.setCountry(country);
        client.setCity(city);
        client.setWebsite(website);
        client.setIndustry(industry);
        client.setCategory(category);
        client.setSize(size);
        client.setEmail(email);
        client.setClientType(clientType);
        client.setPhysicalAddress(physicalAddress);
        client.setTelephone(telephone);
        client.setDatePlaced(DatePlaced);
        client.setCustomerId(customerId);
        client.setSalesUnitId(salesUnitId);
        client.setSalesRepId(salesRepId);
        client.setLatitude(latitude);
        client.setLongitude(longitude);
        client.setStockist(isStockist);
        client.setOwnerName(ownerName);
        client.setDesignation(designation);
        client.setClientCode(clientCode);
        return client;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean search(String text) {
        if (name != null && name.toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        return clientCode != null && clientCode.toLowerCase().contains(text.toLowerCase());
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The server sends isStockist as "1"/"0" (string or number); true/false is read as well.
     */
    static class StockistAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value != null && value ? "1" : "0");
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return false;
            }
            if (token == JsonToken.BOOLEAN) {
                return in.nextBoolean();
            }
            String value = in.nextString();
            return value.equals("1") || value.equalsIgnoreCase("true");
        }
    }
}
