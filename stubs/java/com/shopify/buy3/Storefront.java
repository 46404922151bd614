// Stand-in for the Shopify Storefront SDK: the customer queries and mutations, their builders and result types.
package com.shopify.buy3;

import com.shopify.graphql.support.ID;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Builders take a definition that picks the fields; the in-memory shop answers with whole objects. Each top-level
 * field adds a resolver that StorefrontStore runs when the call is enqueued.
 */
public final class Storefront {
    private Storefront() {
    }

    public interface Definition<Q> {
        /**
         * One generic interface stands in for the SDK's separate generated definition interfaces,
         * such as CustomerQueryDefinition, so lambdas written for either compile the same way.
         */
        void define(Q query);
    }

    interface Resolver<D> {
        void resolve(D data, List<GraphResponse.Error> errors);
    }

    public static MutationQuery mutation(Definition<MutationQuery> definition) {
        MutationQuery query = new MutationQuery();
        definition.define(query);
        return query;
    }

    public static QueryRootQuery query(Definition<QueryRootQuery> definition) {
        QueryRootQuery query = new QueryRootQuery();
        definition.define(query);
        return query;
    }

    // ---- builders

    public static final class MutationQuery {
        final List<Resolver<Mutation>> resolvers = new ArrayList<>();

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Definition<CustomerAccessTokenCreatePayloadQuery> definition) {
            definition.define(new CustomerAccessTokenCreatePayloadQuery());
            resolvers.add((data, errors) -> data.customerAccessTokenCreate = StorefrontStore.accessTokenCreate(input.email, input.password));
            return this;
        }

        public MutationQuery customerAccessTokenCreateWithMultipass(String multipassToken, Definition<CustomerAccessTokenCreateWithMultipassPayloadQuery> definition) {
            definition.define(new CustomerAccessTokenCreateWithMultipassPayloadQuery());
            resolvers.add((data, errors) -> data.customerAccessTokenCreateWithMultipass = StorefrontStore.accessTokenCreateWithMultipass(multipassToken));
            return this;
        }

        public MutationQuery customerAccessTokenRenew(String customerAccessToken, Definition<CustomerAccessTokenRenewPayloadQuery> definition) {
            definition.define(new CustomerAccessTokenRenewPayloadQuery());
            resolvers.add((data, errors) -> data.customerAccessTokenRenew = StorefrontStore.accessTokenRenew(customerAccessToken));
            return this;
        }

        public MutationQuery customerRecover(String email, Definition<CustomerRecoverPayloadQuery> definition) {
            definition.define(new CustomerRecoverPayloadQuery());
            resolvers.add((data, errors) -> data.customerRecover = StorefrontStore.recover(email, errors));
            return this;
        }

        public MutationQuery customerCreate(CustomerCreateInput input, Definition<CustomerCreatePayloadQuery> definition) {
            definition.define(new CustomerCreatePayloadQuery());
            resolvers.add((data, errors) -> data.customerCreate = StorefrontStore.create(input));
            return this;
        }

        public MutationQuery customerAddressDelete(ID id, String customerAccessToken, Definition<CustomerAddressDeletePayloadQuery> definition) {
            definition.define(new CustomerAddressDeletePayloadQuery());
            resolvers.add((data, errors) -> data.customerAddressDelete = StorefrontStore.addressDelete(id, customerAccessToken));
            return this;
        }
    }

    public static final class QueryRootQuery {
        final List<Resolver<QueryRoot>> resolvers = new ArrayList<>();

        public QueryRootQuery customer(String customerAccessToken, Definition<CustomerQuery> definition) {
            CustomerQuery customerQuery = new CustomerQuery();
            definition.define(customerQuery);
            resolvers.add((data, errors) -> data.customer = StorefrontStore.customer(customerAccessToken, customerQuery.addressesFirst));
            return this;
        }
    }

    public static final class CustomerAccessTokenCreateInput {
        final String email;
        final String password;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public static final class CustomerCreateInput {
        final String email;
        final String password;
        String firstName;
        String lastName;
        String phone;

        public CustomerCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public CustomerCreateInput setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public CustomerCreateInput setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public CustomerCreateInput setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }

    public static final class CustomerAccessTokenCreatePayloadQuery {
        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Definition<CustomerAccessTokenQuery> definition) {
            definition.define(new CustomerAccessTokenQuery());
            return this;
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            definition.define(new CustomerUserErrorQuery());
            return this;
        }
    }

    public static final class CustomerAccessTokenCreateWithMultipassPayloadQuery {
        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerAccessToken(Definition<CustomerAccessTokenQuery> definition) {
            definition.define(new CustomerAccessTokenQuery());
            return this;
        }

        public CustomerAccessTokenCreateWithMultipassPayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            definition.define(new CustomerUserErrorQuery());
            return this;
        }
    }

    public static final class CustomerAccessTokenRenewPayloadQuery {
        public CustomerAccessTokenRenewPayloadQuery customerAccessToken(Definition<CustomerAccessTokenQuery> definition) {
            definition.define(new CustomerAccessTokenQuery());
            return this;
        }

        public CustomerAccessTokenRenewPayloadQuery userErrors(Definition<UserErrorQuery> definition) {
            definition.define(new UserErrorQuery());
            return this;
        }
    }

    public static final class CustomerRecoverPayloadQuery {
        public CustomerRecoverPayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            definition.define(new CustomerUserErrorQuery());
            return this;
        }
    }

    public static final class CustomerCreatePayloadQuery {
        public CustomerCreatePayloadQuery customer(Definition<CustomerQuery> definition) {
            definition.define(new CustomerQuery());
            return this;
        }

        public CustomerCreatePayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            definition.define(new CustomerUserErrorQuery());
            return this;
        }
    }

    public static final class CustomerAddressDeletePayloadQuery {
        public CustomerAddressDeletePayloadQuery deletedCustomerAddressId() {
            return this;
        }

        public CustomerAddressDeletePayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            definition.define(new CustomerUserErrorQuery());
            return this;
        }
    }

    public static final class CustomerAccessTokenQuery {
        public CustomerAccessTokenQuery accessToken() {
            return this;
        }

        public CustomerAccessTokenQuery expiresAt() {
            return this;
        }
    }

    public static final class CustomerUserErrorQuery {
        public CustomerUserErrorQuery message() {
            return this;
        }
    }

    public static final class UserErrorQuery {
        public UserErrorQuery message() {
            return this;
        }
    }

    public static final class CustomerQuery {
        int addressesFirst;

        public CustomerQuery email() {
            return this;
        }

        public CustomerQuery firstName() {
            return this;
        }

        public CustomerQuery lastName() {
            return this;
        }

        public CustomerQuery phone() {
            return this;
        }

        public CustomerQuery tags() {
            return this;
        }

        public CustomerQuery addresses(Definition<AddressesArguments> arguments, Definition<MailingAddressConnectionQuery> definition) {
            AddressesArguments args = new AddressesArguments();
            arguments.define(args);
            // A null value throws NullPointerException on unboxing here, whereas the generated SDK
            // builder leaves the first argument out of the query when given null.
            addressesFirst = args.first;
            definition.define(new MailingAddressConnectionQuery());
            return this;
        }

        public CustomerQuery defaultAddress(Definition<MailingAddressQuery> definition) {
            definition.define(new MailingAddressQuery());
            return this;
        }
    }

    public static final class AddressesArguments {
        int first;

        public AddressesArguments first(Integer value) {
            first = value;
            return this;
        }
    }

    public static final class MailingAddressConnectionQuery {
        public MailingAddressConnectionQuery edges(Definition<MailingAddressEdgeQuery> definition) {
            definition.define(new MailingAddressEdgeQuery());
            return this;
        }
    }

    public static final class MailingAddressEdgeQuery {
        public MailingAddressEdgeQuery node(Definition<MailingAddressQuery> definition) {
            definition.define(new MailingAddressQuery());
            return this;
        }
    }

    public static final class MailingAddressQuery {
        public MailingAddressQuery firstName() {
            return this;
        }

        public MailingAddressQuery lastName() {
            return this;
        }

        public MailingAddressQuery address1() {
            return this;
        }

        public MailingAddressQuery address2() {
            return this;
        }

        public MailingAddressQuery city() {
            return this;
        }

        public MailingAddressQuery province() {
            return this;
        }

        public MailingAddressQuery country() {
            return this;
        }

        public MailingAddressQuery zip() {
            return this;
        }

        public MailingAddressQuery phone() {
            return this;
        }
    }

    // ---- result types

    public static final class Mutation {
        /**
         * Results are public fields here, while the generated SDK classes read them through
         * getters such as getCustomerAccessTokenCreate().
         */
        public CustomerAccessTokenCreatePayload customerAccessTokenCreate;
        public CustomerAccessTokenCreateWithMultipassPayload customerAccessTokenCreateWithMultipass;
        public CustomerAccessTokenRenewPayload customerAccessTokenRenew;
        public CustomerRecoverPayload customerRecover;
        public CustomerCreatePayload customerCreate;
        public CustomerAddressDeletePayload customerAddressDelete;
    }

    public static final class QueryRoot {
        public Customer customer;
    }

    public static final class CustomerAccessTokenCreatePayload {
        public CustomerAccessToken customerAccessToken;
        public List<CustomerUserError> customerUserErrors = new ArrayList<>();
    }

    public static final class CustomerAccessTokenCreateWithMultipassPayload {
        public CustomerAccessToken customerAccessToken;
        public List<CustomerUserError> customerUserErrors = new ArrayList<>();
    }

    public static final class CustomerAccessTokenRenewPayload {
        public CustomerAccessToken customerAccessToken;
        public List<UserError> userErrors = new ArrayList<>();
    }

    public static final class CustomerRecoverPayload {
        public List<CustomerUserError> customerUserErrors = new ArrayList<>();
    }

    public static final class CustomerCreatePayload {
        public Customer customer;
        public List<CustomerUserError> customerUserErrors = new ArrayList<>();
    }

    public static final class CustomerAddressDeletePayload {
        public String deletedCustomerAddressId;
        public List<CustomerUserError> customerUserErrors = new ArrayList<>();
    }

    public static final class CustomerAccessToken {
        public final String accessToken;
        public final OffsetDateTime expiresAt;

        CustomerAccessToken(String accessToken, OffsetDateTime expiresAt) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }
    }

    public static final class CustomerUserError {
        /**
         * Only a message here; the real CustomerUserError also carries a code, such as
         * UNIDENTIFIED_CUSTOMER, and the field it refers to.
         */
        public final String message;

        CustomerUserError(String message) {
            this.message = message;
        }
    }

    public static final class UserError {
        /**
         * Only a message here; the real UserError also names the field it refers to.
         */
        public final String message;

        UserError(String message) {
            this.message = message;
        }
    }

    public static final class Customer {
        /**
         * Only these fields exist here, while the real Customer also has fields such as
         * displayName, acceptsMarketing and orders.
         */
        public ID id;
        public String email;
        public String firstName;
        public String lastName;
        public String phone;
        public List<String> tags = new ArrayList<>();
        public MailingAddressConnection addresses;
        public MailingAddress defaultAddress;
    }

    public static final class MailingAddressConnection {
        /**
         * Only edges here: the real connection also has pageInfo and each real edge a cursor, so
         * no page after the first N addresses can be asked for.
         */
        public final List<MailingAddressEdge> edges = new ArrayList<>();
    }

    public static final class MailingAddressEdge {
        public final MailingAddress node;

        MailingAddressEdge(MailingAddress node) {
            this.node = node;
        }
    }

    /** Tests seed a customer's addresses with these through StorefrontStore.addAddress. */
    public static final class MailingAddress {
        public ID id;
        public String firstName;
        public String lastName;
        public String address1;
        public String address2;
        public String city;
        public String province;
        public String country;
        public String zip;
        public String phone;
    }
}
