package unnamed;

/**
 * The texts of one language: the forms' titles and labels, the options'
 * names and the softkeys.
 */
public final class ItemData {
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

    public String optionLabel;
    public String selectLabel;
    public String backLabel;
    public String exitLabel;

    public ItemData(String language) {
        title = "Gửi tin miễn phí";
        line1 = "Số của bạn: ";
        line2 = "Nhập số điện thoại:";
        inputLabel = "Nội dung";
        valueLabel = "Số tin miễn phí còn lại: ";
        detailTitle = "Đổi số điện thoại";
        headerTitle = "Lấy mã kích hoạt";
        description = "Không có dịch vụ nào.";
        details = "";
        helpLabel = "Hướng dẫn";
        gprsLabel = "Cài đặt GPRS";
        infoPersonLabel = "Thông tin cá nhân";
        aboutLabel = "Giới thiệu";
        priceLabel = "Bảng giá";
        changePhoneLabel = "Đổi số điện thoại";
        updateLabel = "Cập nhật";
        languageLabel = "Ngôn ngữ";
        optionLabel = "Tùy chọn";
        selectLabel = "Chọn";
        backLabel = "Quay lại";
        exitLabel = "Thoát";
    }
}
