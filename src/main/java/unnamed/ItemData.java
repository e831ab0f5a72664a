/*
 * Holds every user-visible string of the interface for one language, chosen once in the
 * constructor from a language code. LANGUAGES and LANGUAGE_NAMES pair each code with its display
 * name by index, and a code from LANGUAGES is what the constructor expects. The fields are public
 * and are set only in the constructor. Both branches assign the same full set of fields, so after
 * construction no field is null, whichever language was chosen.
 */
package unnamed;

/**
 * The texts of one language: the forms' titles and labels, the options'
 * names, the softkeys and the help and about texts.
 */
public final class ItemData {
    /**
     * These are the codes the constructor understands. Index i lines up with LANGUAGE_NAMES[i], so
     * a list can show the name and hand the matching code to the constructor.
     */
    public static final String[] LANGUAGES      = { "vn_Vn", "en_En" };

    /**
     * Each name is written in its own language, in the same order as LANGUAGES, so both arrays
     * must grow together.
     */
    public static final String[] LANGUAGE_NAMES = { "Tiếng Việt", "English" };

    public String title;
    public String line1;
    public String line2;
    public String inputLabel;
    public String valueLabel;
    public String detailTitle;
    public String headerTitle;
    public String description;
    public String details;

    public String helpLabel;
    public String gprsLabel;
    public String infoPersonLabel;
    public String aboutLabel;
    public String priceLabel;
    public String changePhoneLabel;
    public String updateLabel;
    public String languageLabel;
    public String searchLabel;

    public String optionLabel;
    public String selectLabel;
    public String backLabel;
    public String exitLabel;

    public String orderLabel;
    public String sendLabel;
    public String toLabel;
    public String activateLabel;
    public String sendingText;
    public String sentText;
    public String sendErrorText;
    public String monthlyTitle;
    public String onceTitle;
    public String readLabel;
    public String saveLabel;
    public String loadingText;
    public String networkErrorText;
    public String noFreeSmsText;
    public String activatedText;
    public String newVersionText;
    public String upToDateText;

    public String helpText;
    public String aboutText;

    /**
     * Only the exact code "en_En" selects English. Every other string, including "vn_Vn" or a
     * misspelt code, falls through to Vietnamese. A null language throws NullPointerException from
     * equals.
     */
    public ItemData(String language) {
        if (language.equals("en_En")) {
            title = "Free SMS";
            // Ends with ": " so a number appended directly after it reads as label and value.
            line1 = "Your number: ";
            line2 = "Phone number:";
            inputLabel = "Message";
            // Like line1, it ends with a space so the count can be concatenated straight after it.
            valueLabel = "Free messages left: ";
            detailTitle = "Change phone number";
            headerTitle = "Get an activation code";
            description = "No service found.";
            // Empty in both languages, so code that shows it displays nothing until another value
            // is assigned.
            details = "";
            helpLabel = "Help";
            gprsLabel = "GPRS settings";
            infoPersonLabel = "Personal info";
            aboutLabel = "About";
            priceLabel = "Prices";
            changePhoneLabel = "Change phone number";
            updateLabel = "Update";
            languageLabel = "Language";
            searchLabel = "Search";
            optionLabel = "Options";
            selectLabel = "Select";
            backLabel = "Back";
            exitLabel = "Exit";
            orderLabel = "Order";
            sendLabel = "Send";
            // Padded with a space on each side so it can sit between two other strings without the
            // caller adding spaces.
            toLabel = " to ";
            activateLabel = "Activate";
            sendingText = "Sending the message...";
            sentText = "The message was sent.";
            sendErrorText = "The message could not be sent.";
            monthlyTitle = "Monthly subscription";
            onceTitle = "Buy once";
            readLabel = "Read";
            saveLabel = "Save";
            loadingText = "Loading...";
            networkErrorText = "The server could not be reached.";
            noFreeSmsText = "No free messages left.";
            activatedText = "Activated.";
            // Ends with ": " so the version text can follow it directly.
            newVersionText = "New version: ";
            upToDateText = "You have the latest version.";
            // A single string with no newline characters, so any line breaking has to be done by
            // the code that draws it.
            helpText = "Up and down move through the list, the middle key opens a menu or a service, the right softkey goes back. A service is ordered by SMS at the price of its number. Search finds services by their keywords, typed on the keypad.";
            aboutText = "SMS services and content on your phone.";
        } else {
            title = "Gửi tin miễn phí";
            line1 = "Số của bạn: ";
            line2 = "Nhập số điện thoại:";
            inputLabel = "Nội dung";
            valueLabel = "Số tin miễn phí còn lại: ";
            detailTitle = "Đổi số điện thoại";
            headerTitle = "Lấy mã kích hoạt";
            description = "Không tìm thấy dịch vụ nào.";
            details = "";
            helpLabel = "Hướng dẫn";
            gprsLabel = "Cài đặt GPRS";
            infoPersonLabel = "Thông tin cá nhân";
            aboutLabel = "Giới thiệu";
            priceLabel = "Bảng giá";
            changePhoneLabel = "Đổi số điện thoại";
            updateLabel = "Cập nhật";
            languageLabel = "Ngôn ngữ";
            searchLabel = "Tìm kiếm";
            optionLabel = "Tùy chọn";
            selectLabel = "Chọn";
            backLabel = "Quay lại";
            exitLabel = "Thoát";
            orderLabel = "Đăng ký";
            sendLabel = "Gửi";
            toLabel = " đến ";
            activateLabel = "Kích hoạt";
            sendingText = "Đang gửi tin nhắn...";
            sentText = "Đã gửi tin nhắn.";
            sendErrorText = "Không gửi được tin nhắn.";
            monthlyTitle = "Đăng ký theo tháng";
            onceTitle = "Mua một lần";
            readLabel = "Xem";
            saveLabel = "Lưu";
            loadingText = "Đang tải dữ liệu...";
            networkErrorText = "Không kết nối được máy chủ.";
            noFreeSmsText = "Đã hết tin miễn phí.";
            activatedText = "Đã kích hoạt.";
            newVersionText = "Có phiên bản mới: ";
            upToDateText = "Bạn đang dùng phiên bản mới nhất.";
            helpText = "Phím lên, xuống để chọn trong danh sách, phím giữa để mở thư mục hay dịch vụ, phím mềm phải để quay lại. Dịch vụ được đăng ký bằng tin nhắn theo giá của đầu số. Tìm kiếm theo từ khóa gõ trên bàn phím.";
            aboutText = "Dịch vụ tin nhắn và nội dung trên điện thoại của bạn.";
        }
    }
}
