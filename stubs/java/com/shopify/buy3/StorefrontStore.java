// Stand-in for the Shopify Storefront SDK: the shop's sign-in service, customers and access tokens kept in memory.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One shop for the whole process. Customers are found by e-mail (case ignored); a customer access token lives
 * TOKEN_LIFETIME_MS from its creation or last renewal. Multipass tokens are those the shop's backend (stubs/server)
 * issues: base64url("email|millis") + "." + hex HMAC-SHA256 of that first part, keyed with SECRET_KEY (a System
 * property, else settings.properties); an unknown e-mail in one creates the customer.
 */
public final class StorefrontStore {
    public static final long TOKEN_LIFETIME_MS = 14L * 24 * 60 * 60 * 1000;
    static final int RECOVER_LIMIT_PER_HOUR = 5;

    private static final class Account {
        final Storefront.Customer customer = new Storefront.Customer();
        String password;
        final List<Storefront.MailingAddress> addresses = new ArrayList<>();
        final List<Long> recoverTimes = new ArrayList<>();
    }

    private static final class Token {
        final Account account;
        long expiresAt;

        Token(Account account) {
            this.account = account;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Token> tokens = new HashMap<>();
    private static long lastId = 0;

    private StorefrontStore() {
    }

    /** Adds a customer as customerCreate does; null when the e-mail is taken. */
    public static synchronized Storefront.Customer createCustomer(String email, String password, String firstName, String lastName, String phone) {
        if (accounts.containsKey(key(email))) return null;
        Account account = new Account();
        account.customer.id = new ID("gid://shopify/Customer/" + ++lastId);
        account.customer.email = email;
        account.customer.firstName = firstName;
        account.customer.lastName = lastName;
        account.customer.phone = phone;
        account.password = password;
        accounts.put(key(email), account);
        return view(account, 0);
    }

    /** Gives the customer a new address with a fresh id; the first one becomes the default. */
    public static synchronized Storefront.MailingAddress addAddress(String email, Storefront.MailingAddress address) {
        Account account = accounts.get(key(email));
        address.id = new ID("gid://shopify/MailingAddress/" + ++lastId + "?model_name=CustomerAddress");
        account.addresses.add(address);
        if (account.customer.defaultAddress == null) account.customer.defaultAddress = address;
        return address;
    }

    static synchronized Storefront.CustomerAccessTokenCreatePayload accessTokenCreate(String email, String password) {
        Storefront.CustomerAccessTokenCreatePayload payload = new Storefront.CustomerAccessTokenCreatePayload();
        Account account = accounts.get(key(email));
        if (account == null || account.password == null || !account.password.equals(password)) {
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Unidentified customer"));
        } else {
            payload.customerAccessToken = issue(account);
        }
        return payload;
    }

    static synchronized Storefront.CustomerAccessTokenCreateWithMultipassPayload accessTokenCreateWithMultipass(String multipassToken) {
        Storefront.CustomerAccessTokenCreateWithMultipassPayload payload = new Storefront.CustomerAccessTokenCreateWithMultipassPayload();
        String email = multipassEmail(multipassToken);
        if (email == null || email.isEmpty()) {
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Invalid multipass request"));
            return payload;
        }
        if (!accounts.containsKey(key(email))) createCustomer(email, null, null, null, null);
        payload.customerAccessToken = issue(accounts.get(key(email)));
        return payload;
    }

    static synchronized Storefront.CustomerAccessTokenRenewPayload accessTokenRenew(String accessToken) {
        Storefront.CustomerAccessTokenRenewPayload payload = new Storefront.CustomerAccessTokenRenewPayload();
        Token token = live(accessToken);
        if (token == null) {
            payload.userErrors.add(new Storefront.UserError("Access token does not exist"));
        } else {
            token.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
            payload.customerAccessToken = new Storefront.CustomerAccessToken(accessToken, time(token.expiresAt));
        }
        return payload;
    }

    /** Sends (records) a reset mail; past the hourly limit the shop answers with a top-level error. */
    static synchronized Storefront.CustomerRecoverPayload recover(String email, List<GraphResponse.Error> errors) {
        Account account = accounts.get(key(email));
        if (account == null) {
            Storefront.CustomerRecoverPayload payload = new Storefront.CustomerRecoverPayload();
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Could not find customer"));
            return payload;
        }
        long now = System.currentTimeMillis();
        account.recoverTimes.removeIf(time -> time < now - 60 * 60 * 1000);
        if (account.recoverTimes.size() >= RECOVER_LIMIT_PER_HOUR) {
            errors.add(new GraphResponse.Error("Resetting password limit exceeded. Please try again later."));
            return null;
        }
        account.recoverTimes.add(now);
        return new Storefront.CustomerRecoverPayload();
    }

    static synchronized Storefront.CustomerCreatePayload create(Storefront.CustomerCreateInput input) {
        Storefront.CustomerCreatePayload payload = new Storefront.CustomerCreatePayload();
        // Nothing about the e-mail, password or phone is checked here, while the real
        // customerCreate answers a malformed e-mail or a too-short password with
        // customerUserErrors.
        payload.customer = createCustomer(input.email, input.password, input.firstName, input.lastName, input.phone);
        if (payload.customer == null) {
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Email has already been taken"));
        }
        return payload;
    }

    static synchronized Storefront.CustomerAddressDeletePayload addressDelete(ID id, String accessToken) {
        Storefront.CustomerAddressDeletePayload payload = new Storefront.CustomerAddressDeletePayload();
        Token token = live(accessToken);
        if (token == null) {
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Access token does not exist"));
            return payload;
        }
        Account account = token.account;
        Storefront.MailingAddress address = account.addresses.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
        if (address == null) {
            payload.customerUserErrors.add(new Storefront.CustomerUserError("Address does not exist"));
            return payload;
        }
        account.addresses.remove(address);
        if (account.customer.defaultAddress == address) {
            account.customer.defaultAddress = account.addresses.isEmpty() ? null : account.addresses.get(0);
        }
        payload.deletedCustomerAddressId = id.toString();
        return payload;
    }

    /** The token's customer, or null when the token is unknown or expired. */
    static synchronized Storefront.Customer customer(String accessToken, int addressesFirst) {
        Token token = live(accessToken);
        return token == null ? null : view(token.account, addressesFirst);
    }

    private static Storefront.CustomerAccessToken issue(Account account) {
        Token token = new Token(account);
        token.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(accessToken, token);
        return new Storefront.CustomerAccessToken(accessToken, time(token.expiresAt));
    }

    private static Token live(String accessToken) {
        Token token = tokens.get(accessToken);
        return token == null || token.expiresAt < System.currentTimeMillis() ? null : token;
    }

    private static Storefront.Customer view(Account account, int addressesFirst) {
        Storefront.Customer customer = new Storefront.Customer();
        customer.id = account.customer.id;
        customer.email = account.customer.email;
        customer.firstName = account.customer.firstName;
        customer.lastName = account.customer.lastName;
        customer.phone = account.customer.phone;
        customer.tags = new ArrayList<>(account.customer.tags);
        customer.addresses = new Storefront.MailingAddressConnection();
        for (Storefront.MailingAddress address : account.addresses.subList(0, Math.min(addressesFirst, account.addresses.size()))) {
            customer.addresses.edges.add(new Storefront.MailingAddressEdge(address));
        }
        customer.defaultAddress = account.customer.defaultAddress;
        return customer;
    }

    private static String multipassEmail(String multipassToken) {
        try {
            String secret = setting("SECRET_KEY");
            if (secret.isEmpty()) return null;
            // The stub's token is plain base64url text with a hex HMAC after the last dot, and its
            // millis part is never checked; real Shopify Multipass tokens carry AES-encrypted JSON
            // with a created_at time, signed with HMAC-SHA256.
            int dot = multipassToken.lastIndexOf('.');
            String payload = multipassToken.substring(0, dot);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder signature = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) signature.append(String.format("%02x", b));
            if (!signature.toString().equals(multipassToken.substring(dot + 1))) return null;
            String plain = new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
            return plain.substring(0, plain.lastIndexOf('|'));
        } catch (Exception e) {
            return null;
        }
    }

    private static String setting(String name) {
        String value = System.getProperty(name);
        if (value != null) return value;
        Properties properties = new Properties();
        try (InputStream in = StorefrontStore.class.getResourceAsStream("/settings.properties")) {
            if (in != null) properties.load(in);
        } catch (Exception ignored) {
        }
        return properties.getProperty(name, "");
    }

    private static OffsetDateTime time(long millis) {
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }
}
